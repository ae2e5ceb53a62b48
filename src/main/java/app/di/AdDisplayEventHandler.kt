/*
 * Turns ad SDK display events into analytics and local state. The param's type decides which
 * revenue-valued display events are logged to Analytics and forwarded to ColorListHelper. The
 * event id is then matched separately, so one event can log a display and also update counters or
 * consent. Interstitial displays increment a shared PurchaseTracker counter. SDK init events
 * record the ad consent flag in the application's prefs.
 */
package app.di

import androidx.core.os.bundleOf
import app.ads2.AdConfigs
import app.ads2.Analytics
import app.ads2.AnalyticsEvents
import app.ads2.InterstitialSeenEmitter
import app.ads2.PurchaseTracker
import app.ads5.AdEvent
import app.ads5.AnalyticsEvent as AdEventId
import app.ads5.MultiplierValue
import app.ads5.RatioValue
import app.ads5.ScoreValue
import app.log.Logger2
import app.analytics.AnalyticsManager
import app.dynamite.ColorListHelper
import com.applovin.sdk.AppLovinPrivacySettings
import com.dalralin.android.CuApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdDisplayEventHandler(private val application: CuApplication) {

    fun handle(eventData: AdEvent) {
        val param = eventData.param

        val currentApplication = CuApplication.instance

        // Each display event reports the param's value with the currency fixed to USD. A param of
        // any other type logs nothing here, but the id switch below still runs.
        if (param is RatioValue) {
            Analytics.logEvent(
                bundleOf(
                "value" to param.value,
                "currency" to "USD",
            ), "ads_displayed")
        } else if (param is MultiplierValue) {
            // Interstitials log both their own event and the generic ads_displayed, so
            // ads_displayed counts every typed display.
            Analytics.logEvent(
                bundleOf(
                    "value" to param.value,
                    "currency" to "USD",
                ), "inter_displayed")
            Analytics.logEvent(
                bundleOf(
                "value" to param.value,
                "currency" to "USD",
            ), "ads_displayed")

            // The same two event names go to ColorListHelper after both Analytics calls.
            ColorListHelper.sendEvents(listOf("inter_displayed", "ads_displayed"))

        } else if (param is ScoreValue) {
            Analytics.logEvent(bundleOf(
                "value" to param.value,
                "currency" to "USD",
            ), "reward_displayed")
            Analytics.logEvent(bundleOf(
                "value" to param.value,
                "currency" to "USD",
            ), "ads_displayed")

            ColorListHelper.sendEvents(listOf("reward_displayed", "ads_displayed"))
            // Only rewarded displays trigger this extra call after the sync: the first reward's flag and event.
            application.processScope.launch(Dispatchers.IO) { RewardDisplayCheck(application) }
        }

        // Reached for every event whatever branch the param took above.
        when (eventData.id) {
            AdEventId.MANAGER_INTER_MISSED -> {
                Analytics.logSegmentEvent("inter_missed", eventData.extra)
            }

            AdEventId.SDK_INTER_DISPLAYED -> {
                // The counter is incremented before it is written as a user property, so the
                // property holds the new total; for example, 3 becomes 4.
                PurchaseTracker.intersSeen = PurchaseTracker.intersSeen + 1
                analytics.Analytics.setProperty(AdConfigs.intersSeenKey, PurchaseTracker.intersSeen)
                // Emission runs in a new IO scope tied to no lifecycle, and the purchase tracking
                // below does not wait for it.
                CoroutineScope(Dispatchers.IO).launch {
                    InterstitialSeenEmitter.emit()
                }
                // The placement is read from the current AnalyticsManager when the display event
                // arrives.
                PurchaseTracker.trackEventWithParams(
                    AnalyticsEvents.interShown,
                    "inter_show_placement" to AnalyticsManager.current().interPlacement
                )
            }

            AdEventId.SDK_INIT_FINISHED -> {
                // Once the flag is stored this block is skipped for good; while no consent is set
                // it is retried on every init event.
                if (!application.prefs.getBoolean("userGaveConsent", false)) {
                    // Set once the user has answered the ad SDK's consent flow.
                    if (AppLovinPrivacySettings.isUserConsentSet(application)) {
                        Logger2.logger.info("User gave consent!")
                        // Once this flag is true, later init events skip the consent check
                        // entirely.
                        application.prefs.edit().putBoolean("userGaveConsent", true).apply()
                    }
                }
            }

            else -> {}
        }
    }
}
