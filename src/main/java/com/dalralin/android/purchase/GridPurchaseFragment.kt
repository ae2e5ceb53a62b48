/*
 * Shows the store's packages in a two-column grid and keeps them in step with billing data.
 * onCreateView builds the grid, starts loadPurchases and gives ProductActionListener both the
 * pull-to-refresh and the adapter's clicks. A refresh ends in onStep, which reloads the billing
 * cache and product details, attaches the matching details to each catalog entry and rebuilds the
 * adapter's items from PurchaseCatalog.
 */
package com.dalralin.android.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.dalralin.android.databinding.GridPurchaseBinding
import com.dalralin.android.purchase.new_way.BillingManager
import java.util.ArrayList

class GridPurchaseFragment : PurchaseResultHandler() {
    private lateinit var binding: GridPurchaseBinding
    private lateinit var productsAdapter: PackageListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = GridPurchaseBinding.inflate(layoutInflater)
        this.binding = binding
        swipeRefreshLayout = binding.srlContent
        swipeRefreshLayout.setColorSchemeColors(mAct.progressColor)
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(mAct.progressBackgroundColor)
        // setupGrid must run before the adapter's listener is set below, because it is what
        // initialises productsAdapter; reading the lateinit first would throw.
        setupGrid()
        loadPurchases()
        swipeRefreshLayout.setOnRefreshListener(ProductActionListener(this))
        productsAdapter.listener = ProductActionListener(this)
        return binding.root
    }

    override suspend fun onStep() {
        swipeRefreshLayout.isRefreshing = true
        val viewModel = viewModel as BillingManager
        viewModel.refreshPurchaseCache()
        viewModel.loadProductDetails()
        val productDetails = viewModel.productDetailsById

        // Each entry is matched by packageName to its main details and, only when it has a
        // discount label, by that label to the discounted details; an id missing from the map
        // gives null.
        PurchaseCatalog.INSTANCE.purchases.onEach {
            it.primaryDetails = productDetails[it.packageName]
            if (!it.discountLabel.isNullOrEmpty()) {
                it.secondaryDetails = productDetails[it.discountLabel]
            }
        }

        setupGrid()
        swipeRefreshLayout.isRefreshing = false
    }

    private fun setupGrid() {
        // the grid itself is set up only once
        if (!this::productsAdapter.isInitialized) {
            val layoutManager = GridLayoutManager(mAct, 2)
            binding.productGrid.layoutManager = layoutManager

            val packageSpacingDecoration = PackageSpacingDecoration()
            binding.productGrid.addItemDecoration(packageSpacingDecoration)
            productsAdapter = PackageListAdapter()
            binding.productGrid.adapter = productsAdapter
        }


        val packages = PurchaseCatalog.INSTANCE.purchases

        productsAdapter.apply {
            // A new list copy is handed over on each call, so the adapter does not share the
            // catalog's own list.
            items = ArrayList(packages)
            notifyDataSetChanged()
        }

        // Set after the items, so the adapter also holds the view model's current purchases map.
        productsAdapter.purchasesByProductId = (viewModel as BillingManager).purchasesByProductId
    }
}
