/*
 * A suspend task that sends the fixed shop_rvbanner_shown event through ShopTracker each time it
 * is invoked.
 */
package banner

import app.coins.ui.ShopTracker
import kotlinx.coroutines.CoroutineScope

/** Reports that the shop showed its watch-an-ad banner. */
class BannerShownTrackingTask(private val tracker: ShopTracker) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.track("shop_rvbanner_shown")
    }
}
