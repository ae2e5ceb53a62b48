/*
 * Startup step that initializes the tracker's components and switches the backend to dev mode when
 * the Play referrer carries devtracking=true. It resets the install-sent time when either data
 * source reports new data, then launches the install daemon, the retry job and Tenjin.
 */
package app.tracker.startup

import app.utils.asUriParams
import com.fenlavik.tracker.analytic.reportStatus
import app.tracker.TrackerManager
import app.tracker2.BackendType
import kotlinx.coroutines.delay
import tracking.ReferrerStatus
import tracking.Tracker

class BackendModeSetupJob(
    private val tracker: TrackerManager,
) {
    suspend fun run() {
        delay(100)
        tracker.initializeComponents()
        // Reads the flow's current value once, so if referrer data has not arrived yet, the dev
        // switch is skipped for this run.
        tracker.googlePlayDataSource.googlePlayDataFlow.value.let { googlePlayData ->
            val referrer = googlePlayData?.referrer
            if (referrer != null &&
                referrer.asUriParams().get("devtracking") == "true"
            ) {
                tracker.settings.backendType = BackendType.MODE_DEV
                Tracker.logInfo("Set backend type to dev (devtracking=true in referrer)")
            }
        }

        if (tracker.deviceDataSource.newDataAvailable || tracker.googlePlayDataSource.newDataAvailable) {
            tracker.analyticsRepo.reportStatus(ReferrerStatus.COMPONENTS_NEW_DATA_AVAILABLE)
            // The reset value is persisted before the daemon is launched below, so the daemon
            // starts from the reset state.
            tracker.installSentTime = -1L
            tracker.saveState()
        }

        tracker.launchInstallDaemon(false)
        tracker.launchRetryJob()
        tracker.initTenjin()
        // Reported only while the current time is at or before the stored deadline.
        if (System.currentTimeMillis() <= tracker.installState.amplitudeDeadlineTime) {
            tracker.analyticsRepo.reportStatus(
                ReferrerStatus.TRACKER_AMPLITUDE_SDK_INIT_ALLOWED,
            )
        }
    }
}
