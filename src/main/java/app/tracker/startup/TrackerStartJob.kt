/*
 * Startup step whose only work is one call to the tracker's retrySendInstall.
 */
package app.tracker.startup

import app.tracker.TrackerManager

class TrackerStartJob(
    private val tracker: TrackerManager,
) {
    suspend fun run() {
        tracker.retrySendInstall()
    }
}
