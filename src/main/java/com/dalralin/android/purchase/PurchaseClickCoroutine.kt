/*
 * Decides what a tap on a product does from the purchase already known for it. With none, a
 * billing flow starts. A purchased one goes to the fragment's handlePurchase without a new flow.
 * Any other state, such as pending, starts the billing flow again. Each branch logs its own
 * analytics event first.
 */
package com.dalralin.android.purchase

import app.ads2.Analytics
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.dalralin.android.purchase.new_way.BillingManager

class PurchaseClickCoroutine(
    private val purchase: Purchase?,
    private val fragment: GridPurchaseFragment,
    private val product: ProductDetails
) {
    suspend fun run() {
        if (purchase == null) {
            Analytics.logEvent(null, "purchase_readyProduct_clicked")
            (fragment.viewModel as BillingManager)
                .launchBillingFlow(
                    activity = fragment.mAct,
                    productId = product.productId)
            return
        }


        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            Analytics.logEvent(null, "purchase_purchasedProduct_clicked")
            fragment.handlePurchase(purchase)
            return
        }

        Analytics.logEvent(null, "purchase_pendingProduct_clicked")
        (fragment.viewModel as BillingManager)
            .launchBillingFlow(
                activity = fragment.mAct,
                productId = product.productId)
    }
}
