/*
 * Declares the billing operations the purchase flow uses: connecting to the Play Billing client,
 * loading purchases and product details into maps, launching a purchase, verifying a payment with
 * retries and resolving problem purchases.
 */
package com.dalralin.android.purchase.new_way

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.dalralin.android.CuApplication
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

interface PurchaseRepo {
    suspend fun connectToBilling(): BillingClient?
    suspend fun queryPurchases(): Boolean
    suspend fun queryProductDetails(): Boolean
    val purchasesMap: Map<String, Purchase>
    val productDetailsMap: Map<String, ProductDetails>
    /**
     * Exposed as mutable, so an implementation can emit each billing update into it for collectors
     * to receive.
     */
    val updatedPurchasesFlow: MutableSharedFlow<UpdatedPurchase>
    suspend fun launchBillingFlow(activity: Activity, productId: String)
    suspend fun verifyPaymentWithRetry(purchase: Purchase): Boolean
    fun listenVerifiedAndConsumedInBackgroundPurchases(): SharedFlow<Purchase>
    fun resolveProblemPurchases(app: CuApplication)
}
