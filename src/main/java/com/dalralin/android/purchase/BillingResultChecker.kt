package com.dalralin.android.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.dalralin.android.purchase.new_way.BillingError

/**
 * Throws [BillingError.Billing] with a string resource id for every response
 * other than OK or a user cancellation.
 */
fun BillingResult.checkBillingResult() {
    // OK and USER_CANCELED both return normally, so a cancelled purchase flow is never reported as
    // an error.
    if (responseCode != BillingClient.BillingResponseCode.OK &&
        responseCode != BillingClient.BillingResponseCode.USER_CANCELED
    ) {
        val messageId = when (responseCode) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                2132017938
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                2132017971
            }
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                2132017972
            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                2132017948
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                2132017947
            }
            else -> {
                // Every other failing code shares this fallback message id.
                2132017333
            }
        }
        throw BillingError.Billing(messageId)
    }
}
