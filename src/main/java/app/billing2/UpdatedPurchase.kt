/*
 * Pairs a billing result with its reported purchases, which may be null.
 */
package app.billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

data class UpdatedPurchase(
    val billingResult: BillingResult,
    val purchases: List<Purchase>?
)
