/*
 * A function object for a failure: invoking it wraps the throwable as a failed purchase and passes
 * it to the shop's billing update.
 */
package handlers

import app.ShopBillingUpdate
import checkout.PurchaseFailed

/** A purchase that failed before the store answered (no store, no activity): no coins. */
class PurchaseFailureCallback(
    private val update: ShopBillingUpdate,
    private val kind: Int,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        update.onResult(PurchaseFailed(error))
    }
}
