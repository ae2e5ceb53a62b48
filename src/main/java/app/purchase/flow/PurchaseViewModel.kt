/*
 * Ties a BillingManager-backed repository to the shop navigator: purchase events are launched in
 * the view model's scope at creation, and refreshPurchases starts a background reload.
 */
package app.purchase.flow

import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope
import app.ads.DispatchHandler
import app.billing2.PurchaseRepository
import app.coins.ui.ShopHandler
import app.presentation.products.SourceWrapper
import app.ui.ComposeCallback
import com.dalralin.android.purchase.new_way.BillingManager
import dialogs.ScopedViewModel
import dispatch.UnitObject
import flow.FlowBuilder
import scheduler.DefaultDispatcher
import tasks.JsonNumberReader

class PurchaseViewModel(scope: CloseableCoroutineScope, val navigator: ShopHandler, val purchaseRepo: PurchaseRepository, val configHolder: DispatchHandler) : ScopedViewModel(scope) {
    /**
     * Set to null by delayedPurchaseRefresh before each reload.
     */
    var pendingPurchases: ArrayList<String>? = null

    init {
        val ev = (purchaseRepo as BillingManager).purchaseEvents
        // Events pass through ConfirmedEmailEvent on UnitObject.background and are launched in
        // this view model's scope.
        val mapped = FlowBuilder.flowOn(SourceWrapper(ev, ConfirmedEmailEvent(this, null), 3), UnitObject.background)
        FlowBuilder.launchIn(mapped, this)
    }

    fun refreshPurchases(products: ArrayList<String>) {
        val default = DefaultDispatcher
        // The reload runs on DefaultDispatcher via launchCatching.
        JsonNumberReader.launchCatching(this, default, { delayedPurchaseRefresh(this@PurchaseViewModel, products) }, ComposeCallback(1, this, products), CacheParamsContinuation(this, 0), CacheParamsContinuation(this, 1))
    }
}
