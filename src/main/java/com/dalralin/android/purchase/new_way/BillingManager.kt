/*
 * Adapts the inherited billing repository to the purchase screens and to the
 * billing.PurchaseRepository interface. Most members forward to PurchaseRepoImpl and expose its
 * maps and flow under other names, so they share that state. The two Result-returning calls
 * connect to the store first and, when no client comes back, return a failure instead of throwing.
 * observeShopData joins the frontend coin packages with store prices and held purchases into one
 * ShopData.
 */
package com.dalralin.android.purchase.new_way

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.dalralin.android.NetManager
import com.dalralin.android.analytic.AnalyticManager
import com.dalralin.android.purchase.InitBillingContinuation
import com.dalralin.android.purchase.PurchaseResultHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.billing3.ProductDetailsMapper
import app.billing3.model.PricedPackage
import billing.ShopData
import app.di.ProblemPurchaseResolver
import com.dalralin.android.CuApplication
import com.dalralin.android.purchase.PurchaseInfo
import prefs.AppPreferences

/**
 * The purchase screens' billing: PurchaseRepoImpl's client and backend check under the names the
 * screens call.
 */
class BillingManager(netManager: NetManager = NetManager, analyticManager: AnalyticManager = AnalyticManager) :
    PurchaseRepoImpl(netManager, analyticManager), billing.PurchaseRepository {

    /**
     * These getters return the parent's own objects, so reads see whatever the parent has stored
     * since.
     */
    val stateEvents: MutableSharedFlow<UpdatedPurchase> get() = updatedPurchasesFlow
    val productDetailsById: Map<String, ProductDetails> get() = productDetailsMap
    val purchasesByProductId: Map<String, Purchase> get() = purchasesMap

    suspend fun getBillingClient(): BillingClient? = connectToBilling()

    suspend fun refreshPurchaseCache(): Boolean = queryPurchases()

    suspend fun loadProductDetails(): Boolean = queryProductDetails()

    /** Asks the store for the given one-time products (and keeps their details); fails when the store is not reachable or refuses. */
    suspend fun queryProductDetails(productIds: List<String>): Result<List<ProductDetails>> {
        // A null client becomes a failed Result, so an unreachable store never throws from here.
        val client = connectToBilling() ?: return Result.failure(IllegalStateException("billing unavailable"))
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.INAPP).build()
        }
        val result = client.queryProductDetails(QueryProductDetailsParams.newBuilder().setProductList(products).build())
        // Kept with the other details, so the payment sheet can be opened for them.
        result.productDetailsList?.forEach { productDetailsMap[it.productId] = it }
        // Details are stored before the response code is checked. A non-OK answer that still
        // carries a list updates the map yet returns a failure, and OK with a null list returns an
        // empty list.
        return if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            Result.success(result.productDetailsList.orEmpty())
        else Result.failure(IllegalStateException(result.billingResult.debugMessage))
    }

    suspend fun verifyPurchaseOnBackend(purchase: Purchase): Boolean = verifyPaymentWithRetry(purchase)

    /** Fails when the store is not reachable or does not answer OK. */
    suspend fun consumePurchase(purchase: Purchase): Result<String> {
        val client = connectToBilling() ?: return Result.failure(IllegalStateException("billing unavailable"))
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        val result = client.consumePurchase(params)
        return if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            // Success carries the token of the consumed purchase, not anything from the store's
            // answer.
            Result.success(purchase.purchaseToken)
        else Result.failure(IllegalStateException(result.billingResult.debugMessage))
    }

    /**
     * The coin packages of the frontend params with the store's prices, and the purchases the store
     * still holds; isLoaded tells whether the store answered.
     */
    override fun observeShopData(): Flow<ShopData> = flow {
        // Missing frontend params and an empty package list both give an empty list.
        val packages = AppPreferences.get().frontParams?.purchaseConfigNew.orEmpty()
        // With no packages the store is not asked and details is an empty, non-null list; a failed
        // query gives null.
        val details = if (packages.isEmpty()) emptyList() else queryProductDetails(packages.map { it.packageId }).getOrNull()
        // The && short-circuits: when the details query failed, the purchase cache is not
        // refreshed and loaded is false. Example: two packages, a successful query and a refresh
        // returning false give loaded false but still priced products.
        val loaded = details != null && refreshPurchaseCache()
        val byId = details.orEmpty().associateBy { it.productId }
        // Order follows the frontend packages. A package the store did not return keeps its place
        // with no price: ids A and B with only A found give a priced A and a bare B.
        val products = packages.map { sku ->
            byId[sku.packageId]?.let { ProductDetailsMapper.mapProductDetails(sku, it) } ?: PricedPackage(sku, null, null, null)
        }
        // Read after the refresh above; only the first product id of each purchase is kept.
        val purchases = purchasesByProductId.values.map {
            PurchaseInfo(it.products[0], it.purchaseState == Purchase.PurchaseState.PENDING)
        }
        // A purchase still pending in the store: the application's poller looks for it again.
        ProblemPurchaseResolver(purchases.toMutableList(), CuApplication.get())
        emit(ShopData(products, purchases, loaded))
    }

    override suspend fun initBilling(fragment: PurchaseResultHandler) {
        // Builds the continuation for this handler and invokes it at once.
        InitBillingContinuation(fragment)()
    }
}
