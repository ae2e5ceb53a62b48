/*
 * Declares the events a shop screen sends for buying coins, the results it shows, and two suspend
 * blocks it runs in a coroutine scope. PurchaseClickTrackingTask reports a click under the screen
 * name plus a suffix. PurchaseLaunchBlock passes a BuyEvent's sku to the billing update so that
 * payment opens over the given activity.
 */
package checkout

import android.app.Activity
import app.ShopBillingUpdate
import app.coins.ui.ShopEvent
import app.coins.ui.ShopTracker
import kotlinx.coroutines.CoroutineScope

/** The shop's purchase events. */
sealed interface BillingEvent : ShopEvent

/** Buys the coin package whose store id is [sku]. */
class BuyEvent(val sku: String) : BillingEvent

/** Checks again the purchases whose check failed. */
object RetryEvent : BillingEvent

/** What a purchase came to; the screen shows the matching message. */
sealed interface PurchaseResult

/** The store took the payment and the backend credited it. */
object PurchaseDone : PurchaseResult

/** The store holds the payment as pending: no coins yet. */
object PurchasePending : PurchaseResult

/** The purchase could not be made or checked: no coins. */
class PurchaseFailed(val error: Throwable?) : PurchaseResult

/** Reports a tap on a package's buy button. */
class PurchaseClickTrackingTask(private val tracker: ShopTracker, private val screen: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With screen "shop" the tracked name is "shop_clicked".
        tracker.track(screen + "_clicked")
    }
}

/** Opens the store's payment sheet for the package of [event]. */
class PurchaseLaunchBlock(
    private val update: ShopBillingUpdate,
    private val activity: Activity,
    private val event: BuyEvent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        update.launchPurchase(activity, event.sku)
    }
}
