/*
 * Handles a tap on a coin pack by deciding whether to start a purchase or to finish one the store
 * already reports. The tapped pack needs loaded product details, or only a toast is shown. After
 * that the BillingManager purchase records decide the route: no record starts the billing flow, a
 * purchased record goes to the fragment's handlePurchase, and any other state starts the billing
 * flow again.
 */
package com.dalralin.android.purchase

import app.ads2.Analytics
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.dalralin.android.CuApplication
import com.dalralin.android.R
import com.dalralin.android.lib.toast
import com.dalralin.android.purchase.new_way.BillingManager
import kotlinx.coroutines.launch

class ProductClickListener(private val fragment: ListPurchaseFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val app: CuApplication = fragment.cuApplication
        app.registerUserAction()

        val product = fragment.adapter?.getItem(position)
        val productDetails = product?.let { (fragment.viewModel as BillingManager).productDetailsById[it.productId] }
        // This covers both a missing adapter item and a product whose details were never loaded.
        if (productDetails == null) {
            fragment.toast(R.string.billing_unavailable_toast)
            return
        }
        Analytics.logEvent(null, "${productDetails.productId}_clicked")

        val pendingProducts = (fragment.viewModel as BillingManager).purchasesByProductId
        val productStatusAndOrderId = pendingProducts[product!!.productId]

        // The branches run in the fragment's lifecycleScope because handlePurchase suspends, and
        // they are cancelled if the fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            if (productStatusAndOrderId == null) {
                Analytics.logEvent(null, "purchase_readyProduct_clicked")
                (fragment.viewModel as BillingManager).launchBillingFlow(fragment.mAct, product.productId)
            } else if (productStatusAndOrderId.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Analytics.logEvent(null, "purchase_purchasedProduct_clicked")
                fragment.handlePurchase(productStatusAndOrderId)
            } else {
                Analytics.logEvent(null, "purchase_pendingProduct_clicked")
                (fragment.viewModel as BillingManager).launchBillingFlow(fragment.mAct, productDetails.productId)
            }
        }
    }
}
