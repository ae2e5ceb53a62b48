/*
 * Publishes a GooglePurchaseConsumed event for the given product on the shared flow, suspending
 * while it is delivered.
 */
package app.ads2

import com.android.billingclient.api.ProductDetails

object PurchaseConsumedEmitter {
    suspend fun emit(productDetails: ProductDetails) {
        PurchaseTracker.eventFlow.emit(GooglePurchaseConsumed(productDetails))
    }
}
