/*
 * Starts the billing flow for the offer's product; a failed result, or a repository that is not a
 * BillingManager, throws to the caller.
 */
package app.purchase.flow

import androidx.fragment.app.FragmentActivity
import com.dalralin.android.purchase.new_way.BillingManager

internal suspend fun purchaseFlowCoroutine(owner: PurchaseViewModel, activity: FragmentActivity, offer: NoOpHandler) {
    val productId = offer.productId
    val repo = owner.purchaseRepo
    (repo as BillingManager).launchBillingFlow(activity, productId).getOrThrow()
}
