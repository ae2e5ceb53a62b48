package app.tracker3

import app.tracker2.Tracker
import com.fenlavik.tracker.purchase.PurchaseInfoSt
import kotlinx.coroutines.CoroutineScope

/** Sends the sample purchase once, outside the pending queue, and shows the response (null without an install guid or when the call failed). */
class PurchaseFlow(private val viewModel: TrackerViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val purchase = viewModel.purchaseInfo
        val response = Tracker.purchaseManager.sendPurchase(PurchaseInfoSt(purchase.purchaseType.name.lowercase(), purchase.orderId ?: "",
            purchase.productId ?: "", purchase.purchaseTime, purchase.purchaseState, purchase.purchaseToken ?: "", purchase.acknowledged, purchase.autoRenewing))
        viewModel.state.value = "purchaseResponse=$response"
    }
}
