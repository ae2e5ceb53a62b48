package app.tracker.startup

import app.dynamite.ColorListHelper
import app.theme3.ThemeUtils
import app.tracker.TrackerManager
import app.tracker2.BackendType
import kotlinx.coroutines.delay
import tracking.ReferrerStatus
import tracking.Tracker

class BackendModeSetupJob(
    private val tracker: TrackerManager,
) {
    suspend fun run() {
        // Waits 100 ms before initializing components.
        delay(100)
        tracker.initializeComponents()
        // Reads whatever referrer state exists now; a referrer fetched later is not checked here.
        tracker.googlePlayDataSource.googlePlayState.value.let { googlePlayData ->
            val referrer = googlePlayData?.referrer
            if (referrer != null &&
                ThemeUtils.parseQueryParameters(referrer).get("devtracking") == "true"
            ) {
                tracker.settings.backendType = BackendType.MODE_DEV
                Tracker.logInfo("Set backend type to dev (devtracking=true in referrer)")
            }
        }

        if (tracker.deviceDataSource.stored || tracker.googlePlayDataSource.googlePlayDataSaved) {
            ColorListHelper.logEvent(tracker.analyticsRepo, ReferrerStatus.COMPONENTS_NEW_DATA_AVAILABLE)
            // Marking the install as unsent when new device or Play data was stored makes it send
            // again with that data.
            tracker.installSentTime = -1L
            tracker.saveState()
        }

        tracker.launchInstallDaemon(false)
        tracker.launchRetryJob()
        tracker.initTenjin()
        // Logged only up to and including the deadline time.
        if (System.currentTimeMillis() <= tracker.installState.amplitudeDeadlineTime) {
            ColorListHelper.logEvent(
                tracker.analyticsRepo,
                ReferrerStatus.TRACKER_AMPLITUDE_SDK_INIT_ALLOWED,
            )
        }
    }
}
