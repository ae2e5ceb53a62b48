/*
 * True when the tracker's last interstitial time is set and under 300000 ms old; -1 means none
 * shown.
 */
package ads

import app.ads2.PurchaseTracker

/** Tells whether a purchase comes right after an ad (an interstitial shown in the last minutes). */
object AdTracker {
    private const val AFTER_AD_WINDOW_MS = 5 * 60 * 1000L

    @JvmStatic
    fun isAfterAd(): Boolean {
        val shownAt = PurchaseTracker.lastInterstitialTime
        return shownAt != -1L && System.currentTimeMillis() - shownAt < AFTER_AD_WINDOW_MS
    }
}
