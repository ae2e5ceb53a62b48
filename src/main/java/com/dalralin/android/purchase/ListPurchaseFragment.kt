/*
 * Shows the store's products as a list built from ProductCatalog. Pull-to-refresh launches onStep
 * in the fragment's lifecycle scope, which reloads the billing cache and product details and then
 * replaces the adapter with a new ProductAdapter; item clicks go to ProductClickListener.
 */
package com.dalralin.android.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dalralin.android.databinding.ListPurchaseBinding
import com.dalralin.android.purchase.new_way.BillingManager
import kotlinx.coroutines.launch

class ListPurchaseFragment : PurchaseResultHandler() {
    private lateinit var binding: ListPurchaseBinding

    var adapter: ProductAdapter? = null
    var showSuggestions: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = ListPurchaseBinding.inflate(layoutInflater)
        this.binding = binding
        swipeRefreshLayout = binding.srlContent
        swipeRefreshLayout.setColorSchemeColors(mAct.progressColor)
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(mAct.progressBackgroundColor)
        // Read once when the view is created; a later change to the catalog's flag is not picked
        // up here.
        showSuggestions = ProductCatalog.getInstance().discountEnabled
        setupAdapter()
        loadPurchases()
        swipeRefreshLayout.setOnRefreshListener {
            lifecycleScope.launch {
                onStep()
            }
        }
        binding.productList.onItemClickListener = ProductClickListener(this)
        return binding.root
    }

    override suspend fun onStep()
    {
        swipeRefreshLayout.isRefreshing = true
        val viewModel = viewModel as BillingManager
        viewModel.refreshPurchaseCache()
        viewModel.loadProductDetails()

        // A fresh adapter is built rather than updating the old one, so the list is read from the
        // catalog again after the details have loaded.
        setupAdapter()
        swipeRefreshLayout.isRefreshing = false
    }

    private fun setupAdapter() {
        adapter = ProductAdapter(this, mAct, ProductCatalog.getInstance().products)
        binding.productList.adapter = adapter
    }
}
