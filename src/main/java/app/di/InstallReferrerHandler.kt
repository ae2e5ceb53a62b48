/*
 * Logs each tracker event's id. For the install-referrer-available status, it copies the referrer
 * from Tracker onto the application and decodes its email and url parameters. If the referrer is
 * not there yet, it waits once before reading it again.
 */
package app.di

import com.dalralin.android.CuApplication
import android.net.Uri
import analytics.Analytics
import app.ads2.AnalyticsEvents
import app.ads2.Analytics as EventLog
import app.tracker2.Tracker
import tracking.ReferrerStatus
import tracking.TrackerEvent
import app.log.Logger2
import kotlinx.coroutines.delay

class InstallReferrerHandler(private val application: CuApplication) {

    suspend fun handle(event: TrackerEvent) {
        EventLog.logEvent(null, event.id.toString())

        when (event.id) {
            ReferrerStatus.TRACKER_INSTALL_REFERER_AVAILABLE -> {
                // A single 500 ms wait gives the referrer a second chance. regDebug04 is logged
                // only if the referrer appeared after that wait.
                if (Tracker.getInstallReferrer() == null) {
                    delay(500)

                    Analytics.logEvent(AnalyticsEvents.regDebug03, null)
                    Tracker.getInstallReferrer()?.let {
                        Analytics.logEvent(AnalyticsEvents.regDebug04, null)
                    }
                }

                // If the referrer is still null after the wait, the application's referrer fields
                // stay as they were.
                Tracker.getInstallReferrer()?.let { referrerData ->
                    application.referrer = referrerData
                    application.referrerEmail = Uri.decode(application.extractParam(referrerData,"email"))
                    application.referrerUrl = Uri.decode(application.extractParam(referrerData,"url"))
                    Logger2.logger.log("onInstallReferrerAvailable referrer=${application.referrer} " +
                            "referrerEmail=${application.referrerEmail} " +
                            "referrerUrl=${application.referrerUrl}")
                }
            }
            else -> {}
        }
    }
}
