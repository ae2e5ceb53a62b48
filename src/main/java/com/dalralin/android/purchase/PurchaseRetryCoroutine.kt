/*
 * Runs the fragment's onStep hook from a suspending caller.
 */
package com.dalralin.android.purchase

internal suspend fun retryPurchase(fragment: PurchaseResultHandler) {
    fragment.onStep()
}
