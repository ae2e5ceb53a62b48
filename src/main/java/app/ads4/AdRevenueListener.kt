/*
 * Turns each paid-revenue callback from the mediation SDK into an AdRevenue event whose unit id
 * and format depend on adType. The event is passed to userActionCoroutine on the IO dispatcher,
 * but only when the host's revenueTracker is set.
 */
package app.ads4

import app.ads5.AdFormat
import app.ads5.AdRevenue
import R.userActionCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/**
 * adType is fixed at construction, so each listener instance reports a single format. The host is
 * read only for its revenueTracker.
 */
class AdRevenueListener(
    private val host: AppLovinAdManager,
    private val adType: Int
) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        // 0: rewarded, 1: banner, anything else: interstitial
        when (adType) {
            0 -> logAdRevenue(
                "YOUR_REWARDED_AD_UNIT_ID",
                AdFormat.REWARDED_VIDEO,
                ad.networkName,
                ad.revenue
            )

            1 -> logAdRevenue(
                "YOUR_BANNER_AD_UNIT_ID",
                AdFormat.BANNER,
                ad.networkName,
                ad.revenue
            )

            else -> logAdRevenue(
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                AdFormat.INTERSTITIAL,
                ad.networkName,
                ad.revenue
            )
        }
    }

    /**
     * When revenueTracker is null, the event is still built but never dispatched. Each dispatch
     * launches in a fresh CoroutineScope, so calls are not tied to any lifecycle.
     */
    private fun logAdRevenue(adUnitId: String, format: AdFormat, networkName: String, revenue: Double) {
        val event = AdRevenue(adUnitId, format, networkName, revenue)
        if (host.revenueTracker != null) {
            CoroutineScope(Dispatchers.IO).launch { userActionCoroutine(event) }
        }
    }
}
