/*
 * appOpenAd yields the adapter's ad only while the adapter is enabled. Both calls wrap their
 * checks in runCatching. A missing adapter, disallowed ads, an ad already on screen or a show that
 * returns false therefore comes back as a failed Result holding IllegalStateException instead of
 * being thrown, and so does anything that adapter.loadAppOpenAd throws.
 */
package app.appopen

import R.AdManager
import com.applovin.mediation.ads.MaxAppOpenAd

/**
 * App-open ads of the AppLovin adapter as the gate uses them: a load request, the loaded ad, and
 * a show that fails when nothing is ready or a full-screen ad is already up.
 */
class AdController {
    val appOpenAd: MaxAppOpenAd?
        get() = AdManager.adapter?.appOpenAd?.takeIf { AdManager.adapter?.enabled == true }

    fun loadAppOpenAd(): Result<Unit> = runCatching {
        val adapter = checkNotNull(AdManager.adapter) { "Ad adapter is not initialized" }
        check(AdManager.isAllowed()) { "Ads are not allowed" }
        adapter.loadAppOpenAd()
    }

    fun showAppOpenAd(placement: String?): Result<Unit> = runCatching {
        check(!AdManager.isActive) { "A full-screen ad is already showing" }
        check(AdManager.adapter?.showAppOpenAd(placement) == true) { "App-open ad is not ready" }
    }
}
