/*
 * Defines the shop banner's tap event and its reward outcomes, plus a suspend task that reports
 * the tap to ShopTracker.
 */
package banner

import app.coins.ui.ShopEvent
import app.coins.ui.ShopTracker
import kotlinx.coroutines.CoroutineScope

/** A tap on the shop's watch-an-ad banner. */
class BannerEvent : ShopEvent

/** The rewarded ad was watched and its coins were credited. */
class BannerRewarded

/** The rewarded ad could not be shown, or its coins not credited. */
class BannerFailed

/** Reports a tap on the shop's watch-an-ad banner. */
class BannerClickTrackingTask(private val tracker: ShopTracker) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each invocation sends this one fixed event name, so each call counts one tap.
        tracker.track("shop_rvbanner_clicked")
    }
}
