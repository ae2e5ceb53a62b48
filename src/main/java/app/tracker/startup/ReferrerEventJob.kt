/*
 * Initializes the Play data source and reports a status event when its current data includes a
 * referrer.
 */
package app.tracker.startup

import com.fenlavik.tracker.analytic.reportStatus
import app.tracker.TrackerManager
import tracking.ReferrerStatus

class ReferrerEventJob(
    private val tracker: TrackerManager,
) {
    suspend fun run() {
        // Must finish before the check below, since it replaces googlePlayDataFlow.
        tracker.googlePlayDataSource.init()
        // Reads the value once, after init, and reports nothing when the flow value or its
        // referrer is null.
        if (tracker.googlePlayDataSource.googlePlayDataFlow.value?.referrer != null) {
            tracker.analyticsRepo.reportStatus(
                ReferrerStatus.TRACKER_INSTALL_REFERER_AVAILABLE,
            )
        }
    }
}
