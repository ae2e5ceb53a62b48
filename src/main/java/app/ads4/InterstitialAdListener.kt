/*
 * Keeps the manager's interstitial state in step with MAX callbacks. Loads and load failures clear
 * the loading flag, and a display or a hide toggles the fullscreen flag. A close or a failed
 * display marks loading and calls loadAd on the ad directly. A failed load schedules
 * loadInterstitial on the main thread, and a successful load resets the retry counter, so the next
 * failure waits only 2 s again.
 */
package app.ads4

import android.os.Handler
import android.os.Looper
import R.AdManager
import app.ads5.AdapterLog
import app.ads5.AnalyticsEvent
import app.ads5.MultiplierValue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import java.util.concurrent.TimeUnit

/**
 * Interstitial callbacks of the SDK: loading and showing flags, reload after a close, and a
 * retry with exponential backoff (2 s doubling, capped at 64 s) after a failed load.
 */
class InterstitialAdListener(private val host: AppLovinAdManager) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_INTER_LOADED)
        host.interstitialRetryCount = 0
        host.interstitialLoading = false
        if (host.eventRecorder != null) AdapterLog.log("Interstitial is loaded")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // The displayed ad's revenue is sent with the event, wrapped as a MultiplierValue.
        host.logEvent(AnalyticsEvent.SDK_INTER_DISPLAYED, value = MultiplierValue(ad.revenue))
        host.isShowingFullscreen = true
    }

    override fun onAdHidden(ad: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_INTER_HIDDEN)
        host.isShowingFullscreen = false
        host.interstitialLoading = true
        host.interstitialAd?.loadAd()
        if (host.eventRecorder != null) {
            AdapterLog.log("Interstitial is closed")
            // The close time starts the pause before the next interstitial.
            AdManager.lastInterTime = System.currentTimeMillis()
        }
    }

    override fun onAdClicked(ad: MaxAd) {
        host.logEvent(AnalyticsEvent.SDK_INTER_CLICKED)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        host.logEvent(AnalyticsEvent.SDK_INTER_LOAD_FAILED, error.message)
        host.interstitialLoading = false
        val attempt = ++host.interstitialRetryCount
        // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s, and
        // attempt 6 and every later attempt wait 64 s.
        val delayMillis = TimeUnit.SECONDS.toMillis(Math.pow(2.0, Math.min(6, attempt).toDouble()).toLong())
        // Posting to the main looper runs the retry on the UI thread, whichever thread delivered
        // the failure.
        Handler(Looper.getMainLooper()).postDelayed({ host.loadInterstitial() }, delayMillis)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        host.logEvent(AnalyticsEvent.SDK_INTER_DISPLAY_FAILED, error.message)
        host.isShowingFullscreen = false
        host.interstitialLoading = true
        host.interstitialAd?.loadAd()
    }
}
