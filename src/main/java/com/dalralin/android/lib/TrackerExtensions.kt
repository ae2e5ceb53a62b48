/*
 * Turns a Play Billing Purchase and its ProductDetails into the two purchase records the tracker
 * library takes.
 */
package com.dalralin.android.lib

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenlavik.tracker.purchase.PurchaseInfo
import com.fenlavik.tracker.purchase.PurchaseInfoTenjin
import com.fenlavik.tracker.purchase.PurchaseType

/**
 * Only products[0] is kept, so a purchase that covers several products reports only its first id,
 * and an empty list would throw.
 */
fun Purchase.toTrackerPurchaseInfo(productDetails: ProductDetails): PurchaseInfo {
    // The SUBS product type maps to SUBSCRIPTION and any other type maps to ONETIME; a null
    // orderId becomes an empty string.
    return PurchaseInfo(
        purchaseType = if (productDetails.productType == BillingClient.ProductType.SUBS) PurchaseType.SUBSCRIPTION else PurchaseType.ONETIME,
        orderId = orderId.orEmpty(),
        productId = products[0],
        purchaseTime = purchaseTime,
        purchaseState = purchaseState,
        receipt = purchaseToken,
        isAcknowledged = isAcknowledged,
        isAutoRenewing = isAutoRenewing
    )
}

/**
 * Price data comes only from oneTimePurchaseOfferDetails, so when that is null the currency is the
 * literal text "null" and unitPrice is 0.0; unitPrice stays in micros, for example 990000.0 for
 * 0.99.
 */
fun Purchase.toTrackerPurchaseInfoTenjin(productDetails: ProductDetails): PurchaseInfoTenjin {
    // Quantity is fixed at 1, and the receipt is the raw purchase JSON together with its
    // signature.
    return PurchaseInfoTenjin(
        productId = products[0],
        currency = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "null",
        quantity = 1,
        unitPrice = productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros?.toDouble() ?: 0.0,
        transactionReceipt = originalJson,
        signature = signature
    )
}
