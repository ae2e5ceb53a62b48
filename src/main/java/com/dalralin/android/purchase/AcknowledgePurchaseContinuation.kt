/*
 * Defers a purchase so that invoking it later suspends on owner.handlePurchase.
 */
package com.dalralin.android.purchase

import com.android.billingclient.api.Purchase

class AcknowledgePurchaseContinuation(
    private val owner: PurchaseResultHandler,
    private val purchase: Purchase
) {
    suspend operator fun invoke() {
        owner.handlePurchase(purchase)
    }
}
