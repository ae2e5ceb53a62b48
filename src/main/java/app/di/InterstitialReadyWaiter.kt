/*
 * Suspends until AdManager reports an interstitial available, checking every 100 ms; it never
 * times out, so callers must bound or cancel it.
 */
package app.di

import app.ads5.AdFormat
import R.AdManager
import kotlinx.coroutines.delay

class InterstitialReadyWaiter {

    /**
     * Ждёт, пока межстраничная реклама не станет доступной, проверяя каждые 100 мс.
     */
    suspend fun awaitInterstitialReady() {
        while (AdManager.isAdAvailable(AdFormat.INTERSTITIAL).not()) {
            delay(100L)
        }
    }
}
