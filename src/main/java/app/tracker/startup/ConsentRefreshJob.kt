/*
 * Runs one device-data collection pass on the tracker's device data source.
 */
package app.tracker.startup

import app.tracker.TrackerManager

class ConsentRefreshJob(
    private val tracker: TrackerManager,
) {
    suspend fun run() {
        tracker.deviceDataSource.collectDeviceData()
    }
}
