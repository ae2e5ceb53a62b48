package app

import android.app.Activity
import app.coins.ui.ShopTracker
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
        billing.stateEvents.onEach { update ->
            val purchases = update.purchases
            when (update.billingResult?.responseCode) {
                BillingClient.BillingResponseCode.OK -> if (!purchases.isNullOrEmpty()) processProducts(purchases)
                BillingClient.BillingResponseCode.USER_CANCELED -> {}
                else -> onResult(PurchaseFailed(null))
            }
        }.launchIn(this)
    }

    /** Opens the payment sheet for the package; without a store answer the purchase fails. */
    suspend fun launchPurchase(activity: Activity, sku: String) {
        if (billing.productDetailsById[sku] == null) billing.queryProductDetails(listOf(sku))
        if (billing.productDetailsById[sku] == null) {
            onResult(PurchaseFailed(null))
            return
        }
        billing.launchBillingFlow(activity, sku)
    }

    fun processProducts(purchases: List<Purchase>) {
        launch {
            var credited = false
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    onResult(PurchasePending)
                    continue
                }
                // The backend checks the payment and credits the coins; a refused check keeps the
                // purchase for a retry and credits nothing.
                if (!billing.verifyPurchaseOnBackend(purchase)) {
                    pendingProducts = purchases
                    onResult(PurchaseFailed(null))
                    return@launch
                }
                billing.consumePurchase(purchase)
                credited = true
            }
            pendingProducts = null
            // Only pending purchases: nothing was paid yet, so there is no success to report.
            if (credited) onResult(PurchaseDone)
        }
    }

    fun onResult(result: Any) {
        callback.onResult(result)
    }
}
