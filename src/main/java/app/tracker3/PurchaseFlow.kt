/*
 * Converts the view model's purchaseInfo with toPurchaseInfoSt, sends it straight through the
 * purchase manager and writes the result into state.
 */
package app.tracker3

import app.tracker2.Tracker
import kotlinx.coroutines.CoroutineScope

/** Sends the sample purchase once, outside the pending queue, and shows the response (null without an install guid or when the call failed). */
class PurchaseFlow(private val viewModel: TrackerViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val purchaseManager = Tracker.purchaseManager
        // purchaseInfo is built once per view model, so running this again resends the same order
        // id.
        val response = purchaseManager.sendPurchase(purchaseManager.toPurchaseInfoSt(viewModel.purchaseInfo))
        viewModel.state.value = "purchaseResponse=$response"
    }
}
