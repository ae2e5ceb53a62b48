/*
 * Processes purchases for the given product ids, throwing if the BillingManager result is a
 * failure.
 */
package app.purchase.flow

import com.dalralin.android.purchase.new_way.BillingManager

internal suspend fun purchaseLoadCoroutine(owner: PurchaseViewModel, productIds: ArrayList<String>) {
    val repo = owner.purchaseRepo
    (repo as BillingManager).processPurchases(productIds).getOrThrow()
}
