/*
 * Shows a grid of products and lets the user buy, resume or verify them. onCreateView binds the
 * layout, stores the swipe-refresh view in srlContent, fills the adapter, requests data and
 * installs listeners. A pull-to-refresh runs updateList in a coroutine. updateList queries
 * purchases and product details through purchaseRepo and pushes the new prices into
 * ProductItemManager. It then calls setAdapter again to refill the grid. A product tap looks up
 * the product's purchase in purchasesMap, and its state decides between the billing flow and
 * verification.
 */
package com.dalralin.android.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.Purchase
import com.dalralin.android.R
import com.dalralin.android.analytic.FbManager
import com.dalralin.android.databinding.FragmentProductsBinding
import com.dalralin.android.lib.toast
import kotlinx.coroutines.launch

class PurchaseNewFragment : PurchaseBaseFragment() {

	private lateinit var binding: FragmentProductsBinding
	private lateinit var productsAdapter: ProductGridAdapter

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentProductsBinding.inflate(layoutInflater)
		// Assigned before setListeners and updateList, which both use srlContent.
		srlContent = binding.srlContent
		srlContent.setColorSchemeColors(mAct.primaryColor)
		srlContent.setProgressBackgroundColorSchemeColor(mAct.backgroundColor)

		// Must precede setListeners, because the click listener is set on the lateinit
		// productsAdapter.
		setAdapter()
		requestDataAndFillViews()
		setListeners()

		return binding.root
	}

	// events
	private fun setListeners() {
		srlContent.setOnRefreshListener {
			mApp.registerUserAction()

			// updateList is suspend, so it runs in a coroutine bound to this fragment's lifecycle.
			lifecycleScope.launch {
				updateList()
			}
		}

		productsAdapter.setClickListener {
			val item = it.element as? CuProductItem
			// The discount detail wins when both exist. A non-CuProductItem element or one with
			// neither detail ends in the not-ready toast.
			val productDetail =
				item?.discountProductDetail ?: item?.productDetail

			if (productDetail == null) {
				toast(R.string.purchase_notReady_error)
				return@setClickListener
			}

			FbManager.logEvent(productDetail.productId + "_clicked")
			// No entry means a fresh purchase. A PURCHASED entry is verified. Any other state
			// opens the billing flow again for that productId.
			val purchase = purchaseRepo.purchasesMap[productDetail.productId]

			lifecycleScope.launch {
				if (purchase == null) {
					// simply buy it
					FbManager.logEvent("purchase_readyProduct_clicked")
					purchaseRepo.launchBillingFlow(mAct, productDetail.productId)
				} else {
					val isPurchased = purchase.purchaseState == Purchase.PurchaseState.PURCHASED

					if (isPurchased) {
						// verify
						FbManager.logEvent("purchase_purchasedProduct_clicked")
						verifyPaymentWithDialog(purchase)
					} else {
						// open purchase window if user wants to complete it
						FbManager.logEvent("purchase_pendingProduct_clicked")
						purchaseRepo.launchBillingFlow(mAct, productDetail.productId)
					}
				}
			}
		}
	}

	// data
	private fun setAdapter() {
		// Layout manager, decoration and adapter are created only once. Later calls from
		// updateList skip this, so decorations do not stack.
		if (!this::productsAdapter.isInitialized) {
			binding.rvProducts.layoutManager = GridLayoutManager(
				mAct,
				ProductItemManager.get().columnsAmount,
				RecyclerView.VERTICAL,
				false
			)
			binding.rvProducts.addItemDecoration(ProductGridDecorator())

			productsAdapter = ProductGridAdapter()
			binding.rvProducts.adapter = productsAdapter
		}

		// Runs on every call, so each refresh reloads items and purchase states.
		productsAdapter.setItems(ProductItemManager.get().productItemList)
		productsAdapter.setPurchaseMap(purchaseRepo.purchasesMap)
	}

	override suspend fun updateList() {
		// Shows the spinner even when the call does not come from a swipe.
		srlContent.isRefreshing = true

		// request purchases and product details -> fill ui again
		purchaseRepo.queryPurchases()
		// Prices come from productDetailsMap, so details must be queried before
		// updateProductsPrices and setAdapter.
		purchaseRepo.queryProductDetails()
		ProductItemManager.get().updateProductsPrices(purchaseRepo.productDetailsMap)
		setAdapter()

		srlContent.isRefreshing = false
	}

	companion object {
		@JvmStatic
		fun newInstance() = PurchaseNewFragment()

		var isNeedToSaveLogs = false
	}
}
