/*
 * Pairs a billing result with its purchases. Either value may be null, so consumers must check
 * both.
 */
package com.dalralin.android.purchase.new_way

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

data class UpdatedPurchase(
    val billingResult: BillingResult?,
    val purchases: List<Purchase>?
)
