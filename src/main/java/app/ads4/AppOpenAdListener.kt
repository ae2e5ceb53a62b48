/*
 * Feeds app-open ad callbacks from the AppLovin MAX SDK back into the manager. Each callback logs
 * its analytics event. Load outcomes clear the loading flag, display outcomes set or clear the
 * showing flag, and a close triggers the next load.
 */
package app.ads4

import app.ads5.AnalyticsEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/** App-open callbacks of the SDK: flags of the host, and a new load after each close. */
class AppOpenAdListener(private val host: AppLovinAdManager) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_APP_OPEN_ADS_LOADED)
        host.appOpenLoading = false
    }

    override fun onAdDisplayed(ad: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_APP_OPEN_ADS_DISPLAYED)
        host.isShowingAppOpenAd = true
    }

    override fun onAdHidden(ad: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_APP_OPEN_ADS_HIDDEN)
        host.isShowingAppOpenAd = false
        // Reloading right after the ad is hidden prepares the next app-open ad. A failed load or a
        // failed display starts no new load in this class.
        host.loadAppOpenAd()
    }

    override fun onAdClicked(ad: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_APP_OPEN_ADS_CLICKED)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        host.logEvent(AnalyticsEvent.SDK_APP_OPEN_ADS_LOAD_FAILED, error.message)
        host.appOpenLoading = false
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        host.logEvent(AnalyticsEvent.SDK_APP_OPEN_ADS_DISPLAY_FAILED, error.message)
        host.isShowingAppOpenAd = false
    }
}
