/*
 * Waits ten seconds, then launches the install daemon with true, where the setup job passes false.
 */
package app.tracker.startup

import app.tracker.TrackerManager
import kotlinx.coroutines.delay

class DelayedFlagJob(
    private val tracker: TrackerManager,
) {
    suspend fun run() {
        delay(10_000)
        tracker.launchInstallDaemon(true)
    }
}
