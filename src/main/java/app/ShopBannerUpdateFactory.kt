/*
 * Wraps a view model's scope and forwards each watch-ad result straight to the screen's callback.
 */
package app

import app.coins.ui.ShopTracker
import app.coins.ui.ShopUpdateCallback
import kotlinx.coroutines.CoroutineScope

/** Builds the handling of the shop's watch-an-ad banner for a view model's scope. */
class ShopBannerUpdateFactory(
    private val tracker: ShopTracker = ShopTracker(),
) {
    /**
     * Each call builds a new banner, but all banners from one factory share its tracker.
     */
    fun create(scope: CoroutineScope, callback: ShopUpdateCallback): ShopBannerUpdate =
        ShopBannerUpdate(scope, callback, tracker)
}

/** The shop's watch-an-ad banner: hands the ad's outcome to the view model. */
class ShopBannerUpdate(
    scope: CoroutineScope,
    private val callback: ShopUpdateCallback,
    val tracker: ShopTracker,
) : CoroutineScope by scope {
    fun onResult(result: Any) {
        callback.onResult(result)
    }
}
