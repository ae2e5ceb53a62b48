package app.tracker.startup

import app.dynamite.ColorListHelper
import app.tracker.TrackerManager
import tracking.ReferrerStatus

class ReferrerEventJob(
    private val tracker: TrackerManager,
) {
    suspend fun run() {
        // Must finish before the check below, since it replaces googlePlayState.
        tracker.googlePlayDataSource.fetchGooglePlayData()
        // Logged only when a referrer exists, whether loaded from prefs or newly fetched.
        if (tracker.googlePlayDataSource.googlePlayState.value?.referrer != null) {
            ColorListHelper.logEvent(
                tracker.analyticsRepo,
                ReferrerStatus.TRACKER_INSTALL_REFERER_AVAILABLE,
            )
        }
    }
}
