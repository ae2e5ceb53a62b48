/*
 * Clears pending purchases, reloads them via JsonNumberReader.retry(3, 1000), then posts
 * RefreshDone unless that call throws.
 */
package app.purchase.flow

import tasks.JsonNumberReader

internal suspend fun delayedPurchaseRefresh(owner: PurchaseViewModel, productIds: ArrayList<String>) {
    owner.pendingPurchases = null
    JsonNumberReader.retry(3, 1000, { purchaseLoadCoroutine(owner, productIds) })
    owner.navigator.invoke(RefreshDone)
}
