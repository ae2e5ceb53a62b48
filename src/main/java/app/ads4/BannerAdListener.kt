/*
 * Keeps AppLovinAdManager's banner flags in step with the banner ad-view callbacks and logs an
 * analytics event for each callback. A successful load clears bannerLoading, sets bannerReady and
 * may ask the current activity to refresh its banner. A failed load clears bannerLoading and
 * leaves bannerReady untouched.
 */
package app.ads4

import app.ads5.AdapterLog
import app.ads5.AnalyticsEvent
import app.ads5.RatioValue
import R.AdManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

class BannerAdListener(private val adManager: AppLovinAdManager) : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        adManager.logEvent(AnalyticsEvent.SDK_BANNER_LOADED)
        // bannerLoading is cleared here and also in onAdLoadFailed, so it drops back to false
        // whichever way the load ends.
        adManager.bannerLoading = false
        adManager.bannerReady = true

        // The UI refresh needs both a non-null bannerRecorder and AdManager.isAllowed() returning
        // true. A null bannerListener or activity skips the refresh without any error.
        if (adManager.bannerRecorder != null) {
            AdapterLog.log("Banner is loaded")
            if (AdManager.isAllowed()) {
                AdManager.bannerListener?.activity?.updateBanner()
            }
        }
    }

    override fun onAdExpanded(ad: MaxAd) {
        adManager.logEvent(AnalyticsEvent.SDK_BANNER_EXPANDED)
    }

    override fun onAdCollapsed(ad: MaxAd) {
        adManager.logEvent(AnalyticsEvent.SDK_BANNER_COLLAPSED)
    }

    override fun onAdClicked(ad: MaxAd) {
        adManager.logEvent(AnalyticsEvent.SDK_BANNER_CLICKED)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // Display is the only banner callback that attaches a value: the impression's revenue,
        // wrapped in a RatioValue.
        adManager.logEvent(AnalyticsEvent.SDK_BANNER_DISPLAYED, value = RatioValue(ad.revenue))
    }

    override fun onAdHidden(ad: MaxAd) {
        adManager.logEvent(AnalyticsEvent.SDK_BANNER_HIDDEN)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        adManager.logEvent(AnalyticsEvent.SDK_BANNER_LOAD_FAILED, message = error.message)
        adManager.bannerLoading = false
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        adManager.logEvent(AnalyticsEvent.SDK_BANNER_DISPLAY_FAILED, message = error.message)
    }
}
