/*
 * Handles the billing client's result after a buy attempt. Every response code is reported to
 * Analytics before the fragment's state is checked. Only an attached fragment then gets tracking,
 * and either purchase handling or an error toast. On success it takes the first purchase, looks up
 * that purchase's product details in the fragment's BillingManager, and registers the purchase
 * with Tracker when details exist. It then launches fragment.handlePurchase in the fragment's
 * lifecycleScope.
 */
package com.dalralin.android.purchase

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.ads2.Analytics
import app.ads2.AnalyticsEvents
import app.ads2.PurchaseTracker
import com.dalralin.android.purchase.new_way.UpdatedPurchase
import app.log.Logger2
import app.purchase.PurchaseInfo
import app.purchase.PurchaseType
import app.purchase.TenjinInfo as PurchaseVerification
import app.tracker2.Tracker
import com.android.billingclient.api.BillingClient
import com.dalralin.android.lib.toast
import com.dalralin.android.R
import com.dalralin.android.purchase.new_way.BillingManager
import kotlinx.coroutines.launch

class BuyResponseHandler(private val fragment: PurchaseResultHandler) {

    suspend operator fun invoke(purchase: UpdatedPurchase) {
        // A null billingResult gives a null code, which is logged as -1 here and in the tracker
        // call below.
        val responseCode = purchase.billingResult?.responseCode

        Analytics.logEvent(
            bundleOf("responseCode" to (responseCode ?: -1)),
            "purchase_billingClient_buyResponse"
        )

        val purchases = purchase.purchases

        // Each listed code logs its own event. Any other code, including null, matches no branch
        // and logs nothing more.
        when (responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_sd")
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_fns")
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_su")
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_bu")
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_iu")
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_de")
            BillingClient.BillingResponseCode.ERROR -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_e")
            BillingClient.BillingResponseCode.USER_CANCELED -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_uc")
            // An OK response whose purchase list is null or empty also logs the extra o1 event.
            BillingClient.BillingResponseCode.OK -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_o")
                .also { if (purchases.isNullOrEmpty()) Analytics.logEvent(null, "purchase_billingClient_buyResponse_o1") }
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_ino")
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> Analytics.logEvent(null, "purchase_billingClient_buyResponse_iao")
        }

        // The && short-circuits, so activity!! is read only while the fragment is added. A
        // detached fragment or a finishing activity ends the handling here, after analytics and
        // before any toast or purchase handling.
        if (!fragment.isAdded || fragment.activity!!.isFinishing) return

        PurchaseTracker.trackEventWithParams(
            AnalyticsEvents.coinsPayGoogleChecked,
            Pair("pay_google_check_response", responseCode ?: -1)
        )

        // Success needs both OK and at least one purchase. An OK response with an empty list falls
        // to the else branch and shows the payment error toast.
        if (responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            Analytics.logEvent(null, "purchase_billingClient_buySuccess")

            // Only the first purchase in the list, and only its first product id, are used.
            val purchase = purchases[0]
            // When the map has no entry for the product id, Tracker registration is skipped, but
            // the purchase is still handled below.
            val productDetails =
                (fragment.viewModel as BillingManager).productDetailsById[purchase.products[0]]
            productDetails.let { details ->
                if (details != null) {
                    val purchase2 = PurchaseInfo(
                        purchaseType = if (details.productType == BillingClient.ProductType.SUBS) PurchaseType.SUBSCRIPTION else PurchaseType.ONETIME,
                        orderId = purchase.orderId ?: "",
                        productId = purchase.products[0],
                        purchaseTime = purchase.purchaseTime,
                        purchaseState = purchase.purchaseState,
                        purchaseToken = purchase.purchaseToken,
                        acknowledged = purchase.isAcknowledged,
                        autoRenewing = purchase.isAutoRenewing
                    )
                    // When oneTimePurchaseOfferDetails is null, as for subscriptions, the currency
                    // becomes the string "null" and the price 0.0. The price stays in micros, so
                    // 990000 micros is passed as 990000.0.
                    val purchaseVerification = PurchaseVerification(
                        purchase.products[0],
                        details.oneTimePurchaseOfferDetails?.priceCurrencyCode
                            ?: "null",
                        details.oneTimePurchaseOfferDetails?.priceAmountMicros?.toDouble()
                            ?: 0.0,
                        purchase.originalJson,
                        purchase.signature
                    )
                    Tracker.registerPurchase(purchase2, purchaseVerification)
                }
            }

            Logger2.logger.debug("Google json: ${purchase.originalJson}")

            // The launch does not wait for handlePurchase to finish, and the work is cancelled if
            // the fragment's lifecycle is destroyed.
            fragment.lifecycleScope.launch {
                fragment.handlePurchase(purchase)
            }
        } else {
            // A user cancel is treated as a normal outcome, so it gets no error log and no toast.
            if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                Logger2.logger.error("Payment error (code=$responseCode)")
                Analytics.logEvent(null, "purchase_billingClient_buyError")
                fragment.toast(R.string.cc_payment_error)
            }
        }
    }
}
