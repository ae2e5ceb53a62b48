/*
 * Handles the grid screen's user actions: pull-to-refresh records a user action and reruns the
 * fragment's onStep in its lifecycle scope, and a product tap picks the product details, logs the
 * click and passes them to PurchaseClickCoroutine together with any purchase already known for
 * that product.
 */
package com.dalralin.android.purchase

import app.ads2.Analytics
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.Purchase
import com.dalralin.android.lib.toast
import com.dalralin.android.R
import com.dalralin.android.purchase.new_way.BillingManager
import kotlinx.coroutines.launch

class ProductActionListener(
    private val fragment: GridPurchaseFragment,
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.cuApplication.registerUserAction()
        fragment.lifecycleScope.launch {
            RefreshPurchasesCoroutine(fragment).run()
        }
    }

    fun onProductClick(listItem: ListItem) {
        val info = listItem.getItem()
        // prefer the discounted variant when there is one
        val product = (info as? StorePackage)?.let {
            it.secondaryDetails ?: it.primaryDetails
        }

        // Items that are not a StorePackage, or packages with no loaded details, end here with an
        // error toast and no billing call.
        if (product == null) {
            fragment.toast(R.string.generic_error)
            return
        }

        Analytics.logEvent(null, "${product.productId}_clicked")

        // A null lookup means no purchase yet, which PurchaseClickCoroutine turns into a new
        // billing flow.
        val currentPurchase =
            (fragment.viewModel as BillingManager).purchasesByProductId[product.productId] as Purchase?
        fragment.lifecycleScope.launch {
            PurchaseClickCoroutine(
                purchase = currentPurchase,
                fragment = fragment,
                product = product,
            ).run()
        }
    }

}
