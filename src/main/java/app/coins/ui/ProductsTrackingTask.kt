/*
 * A suspend function value to launch: it ignores its scope and sends one analytics event.
 */
package app.coins.ui

import kotlinx.coroutines.CoroutineScope

/** Reports that the shop showed its loaded products. */
class ProductsTrackingTask(private val tracker: ShopTracker) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.track("shop_products_shown")
    }
}
