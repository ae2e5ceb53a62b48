/*
 * Converts a Play Billing result into an exception. OK and user cancellation return normally. Any
 * other response code is mapped to a string resource id and thrown as BillingError.Billing, so
 * callers treat a normal return as success or cancellation and show the carried message on
 * failure.
 */
package com.dalralin.android.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.dalralin.android.R
import com.dalralin.android.purchase.new_way.BillingError

/**
 * Throws [BillingError.Billing] with a string resource id for every response
 * other than OK or a user cancellation.
 */
fun BillingResult.checkBillingResult() {
    // A cancelled purchase returns just like OK, so callers cannot tell the two apart from this
    // check.
    if (responseCode != BillingClient.BillingResponseCode.OK &&
        responseCode != BillingClient.BillingResponseCode.USER_CANCELED
    ) {
        val messageId = when (responseCode) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                R.string.purchase_featureNotSupported_error
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                R.string.purchase_serviceDisconnected_error
            }
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                R.string.purchase_serviceUnavailable_error
            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                R.string.purchase_itemUnavailable_error
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                R.string.purchase_itemOwned_error
            }
            else -> {
                // Any code not listed above, such as DEVELOPER_ERROR, falls back to the generic
                // connection message.
                R.string.connection_error_msg
            }
        }
        throw BillingError.Billing(messageId)
    }
}
