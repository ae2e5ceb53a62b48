/*
 * Ties the shop screen to the app's billing manager: the factory reuses or installs one
 * BillingManager, and each ShopBillingUpdate listens to its state events for the life of the given
 * scope. A purchase goes through launchPurchase, then a store answer on stateEvents, then
 * processProducts, which checks each paid purchase on the backend before consuming and recording
 * it. Every outcome reaches the view model only through ShopUpdateCallback, as PurchaseDone,
 * PurchasePending or PurchaseFailed.
 */
package app

import android.app.Activity
import ads.AdPlacementParam
import app.coins.ui.ShopTracker
import app.dispatch3.TaskRunnable
import app.purchase.PurchaseInfo
import app.purchase.PurchaseType
import app.purchase.TenjinInfo
import app.tracker2.Tracker
import com.dalralin.android.purchase.new_way.PurchaseTracker
import app.coins.ui.ShopUpdateCallback
import checkout.PurchaseDone
import checkout.PurchaseFailed
import checkout.PurchasePending
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dalralin.android.CuApplication
import com.dalralin.android.purchase.new_way.BillingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/** Builds the shop's purchase handling for a view model's scope. */
class ShopBillingUpdateFactory(
    private val tracker: ShopTracker = ShopTracker(),
) {
    /**
     * The manager is looked up on every create, so one installed by another screen is reused,
     * while a repository of another type is replaced.
     */
    fun create(scope: CoroutineScope, callback: ShopUpdateCallback): ShopBillingUpdate {
        val app = CuApplication.get()
        // One billing client for the app, as the other purchase screens share it.
        val billing = (app.purchaseRepository as? BillingManager) ?: BillingManager().also { app.purchaseRepository = it }
        return ShopBillingUpdate(scope, callback, billing, tracker)
    }
}

/**
 * The shop's purchases: opens the store's payment sheet, hears its answer, has the backend check
 * each paid purchase (which credits the coins) and consumes it. A purchase that is not paid, or
 * that the backend refuses, credits nothing.
 */
class ShopBillingUpdate(
    scope: CoroutineScope,
    private val callback: ShopUpdateCallback,
    private val billing: BillingManager,
    val tracker: ShopTracker,
) : CoroutineScope by scope {
    /** The purchases whose check failed last; a retry checks them again. */
    var pendingProducts: List<Purchase>? = null

    init {
        // Collection is launched in the view model's scope, so it stops when that scope is
        // cancelled; each ShopBillingUpdate adds its own collector.
        billing.stateEvents.onEach { update ->
            val purchases = update.purchases
            // A null billingResult gives a null code, which falls to the failure branch.
            when (update.billingResult?.responseCode) {
                // OK with an empty or null purchase list reports nothing.
                BillingClient.BillingResponseCode.OK -> if (!purchases.isNullOrEmpty()) processProducts(purchases)
                BillingClient.BillingResponseCode.USER_CANCELED -> {}
                else -> onResult(PurchaseFailed(null))
            }
        }.launchIn(this)
    }

    /** Opens the payment sheet for the package; without a store answer the purchase fails. */
    suspend fun launchPurchase(activity: Activity, sku: String) {
        // Details are queried only when missing and then looked up again, so the payment sheet
        // opens only for a package whose details are known.
        if (billing.productDetailsById[sku] == null) billing.queryProductDetails(listOf(sku))
        if (billing.productDetailsById[sku] == null) {
            onResult(PurchaseFailed(null))
            return
        }
        billing.launchBillingFlow(activity, sku)
    }

    fun processProducts(purchases: List<Purchase>) {
        // Runs as a new coroutine in the scope, so processProducts returns at once and its results
        // arrive later through the callback.
        launch {
            var credited = false
            for (purchase in purchases) {
                // A pending purchase is reported but neither checked nor consumed, so it stays
                // with the store until it is paid.
                if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    onResult(PurchasePending)
                    continue
                }
                // The backend checks the payment and credits the coins; a refused check keeps the
                // purchase for a retry and credits nothing.
                if (!billing.verifyPurchaseOnBackend(purchase)) {
                    // The whole batch is kept, not only this purchase, and returning skips the
                    // remaining purchases and the PurchaseDone below.
                    pendingProducts = purchases
                    onResult(PurchaseFailed(null))
                    return@launch
                }
                // Consumption follows a successful check, so a purchase is never consumed before
                // the backend has accepted it.
                billing.consumePurchase(purchase)
                onCredited(purchase)
                credited = true
            }
            // Reached only when no check was refused, so a finished batch clears the retry list.
            pendingProducts = null
            // Only pending purchases: nothing was paid yet, so there is no success to report.
            if (credited) onResult(PurchaseDone)
        }
    }

    fun onResult(result: Any) {
        callback.onResult(result)
    }

    /**
     * What the purchase screens do for a credited purchase (BuyResponseHandler, then
     * PurchaseResultHandler.handlePurchase): with the store's details known, the tracker's purchase
     * and the purchase analytics; then the balance is fetched anew, which the screens show.
     */
    private fun onCredited(purchase: Purchase) {
        // Without details for products[0] in the map, tracking is skipped but the balance refresh
        // still runs; priceAmountMicros is passed unscaled, so 990000 stays 990000.0, and a
        // missing offer gives 0.0 and the currency "null".
        billing.productDetailsById[purchase.products[0]]?.let { details ->
            Tracker.registerPurchase(
                PurchaseInfo(
                    purchaseType = PurchaseType.ONETIME,
                    orderId = purchase.orderId ?: "",
                    productId = purchase.products[0],
                    purchaseTime = purchase.purchaseTime,
                    purchaseState = purchase.purchaseState,
                    purchaseToken = purchase.purchaseToken,
                    acknowledged = purchase.isAcknowledged,
                    autoRenewing = purchase.isAutoRenewing
                ),
                TenjinInfo(
                    purchase.products[0],
                    details.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "null",
                    details.oneTimePurchaseOfferDetails?.priceAmountMicros?.toDouble() ?: 0.0,
                    purchase.originalJson,
                    purchase.signature
                )
            )
            PurchaseTracker.recordPurchase(details)
        }
        // A plain Thread is not tied to the scope, so the refresh runs even if the view model's
        // scope is cancelled right afterwards.
        Thread(TaskRunnable(1, AdPlacementParam.getInstance(), null)).start()
    }
}
