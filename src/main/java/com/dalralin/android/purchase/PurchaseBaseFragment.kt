/*
 * Drives a Google Play purchase screen for consumable products. requestDataAndFillViews subscribes
 * to purchase updates from PurchaseRepo, connects to billing and lets subclasses reload through
 * updateList. Each update lands in onPurchaseUpdated, which logs the response code and, on
 * success, hands the first purchase to verifyPaymentWithDialog. That method verifies the purchase
 * with the backend through the repository, stops at pending purchases, then consumes the purchase
 * and refreshes the balance. Each outcome ends in a private dialog that is shown only while the
 * fragment is attached and its activity is not finishing, and several of these dialogs finish the
 * activity.
 */
package com.dalralin.android.purchase

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.DEVELOPER_ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_NOT_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState.PENDING
import com.android.billingclient.api.consumePurchase
import com.fenlavik.tracker.FenlavikTracker
import com.dalralin.android.MyFragment
import com.dalralin.android.R
import com.dalralin.android.UserAuth
import com.dalralin.android.analytic.AnalyticManager
import com.dalralin.android.analytic.EVENT_COINS_PAY_GOOGLE_CHECKED
import com.dalralin.android.analytic.FbManager
import com.dalralin.android.balance.Balance
import com.dalralin.android.lib.toast
import com.dalralin.android.lib.toTrackerPurchaseInfo
import com.dalralin.android.lib.toTrackerPurchaseInfoTenjin
import com.dalralin.android.purchase.new_way.PurchaseRepo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/** Base fragment with methods for work with Google purchase API*/
open class PurchaseBaseFragment : MyFragment() {

    /**
     * Must be assigned by the subclass before requestDataAndFillViews runs, because that method
     * sets its refreshing state at once; reading it while unassigned throws.
     */
    protected lateinit var srlContent: SwipeRefreshLayout

    /**
     * Resolved from mApp on first access and then reused for the life of the fragment.
     */
    protected val purchaseRepo: PurchaseRepo by lazy { mApp.purchaseRepo }

    /**
     * Purchase updates are collected in lifecycleScope, so collection stops when the fragment's
     * lifecycle is destroyed, and each call launches one more collector. The connection attempt
     * then runs in its own coroutine, and a null client means billing could not be reached.
     */
    protected fun requestDataAndFillViews() {
        srlContent.isRefreshing = true

        purchaseRepo.updatedPurchasesFlow
            .onEach { onPurchaseUpdated(it.billingResult, it.purchases) }
            .launchIn(lifecycleScope)

        lifecycleScope.launch {
            srlContent.isRefreshing = true

            // Suspends until the repository returns a connected client or null.
            val billingClient = purchaseRepo.connectToBilling()

            if (billingClient == null) {
                FbManager.logEvent("purchase_billingClient_initError")
                // Once the user leaves this dialog the activity finishes, so the screen is not
                // left open without billing.
                showNoConnectionDialog()
            } else {
                // Billing service connected, ready to query purchases
                FbManager.logEvent("purchase_billingClient_initSuccess")
                updateList()
            }
            // Cleared on both branches; when billing connected, this runs only after updateList
            // has returned.
            srlContent.isRefreshing = false
        }
    }

    // Subclasses reload their content here
    protected open suspend fun updateList() {

    }

    /**
     * Every code is logged first, even when the activity is already finishing, and only then does
     * the screen react. A null result is logged as -1, matches no branch and reaches the error
     * toast. Example: OK with an empty list logs the _o and _o1 events, skips the success block
     * and also ends in the error toast.
     */
    protected fun onPurchaseUpdated(
        billingResult: BillingResult?,
        purchases: List<Purchase>?,
    ) {
        val responseCode: Int? = billingResult?.responseCode

        val bundle = Bundle()
        bundle.putInt("responseCode", responseCode ?: -1)
        FbManager.logEvent("purchase_billingClient_buyResponse", bundle)
        when (responseCode) {
            SERVICE_DISCONNECTED -> FbManager.logEvent("purchase_billingClient_buyResponse_sd")
            OK -> {
                FbManager.logEvent("purchase_billingClient_buyResponse_o")
                if (purchases.isNullOrEmpty()) {
                    FbManager.logEvent("purchase_billingClient_buyResponse_o1")
                }
            }
            USER_CANCELED ->  FbManager.logEvent("purchase_billingClient_buyResponse_uc")
            SERVICE_UNAVAILABLE -> FbManager.logEvent("purchase_billingClient_buyResponse_su")
            BILLING_UNAVAILABLE -> FbManager.logEvent("purchase_billingClient_buyResponse_bu")
            ITEM_UNAVAILABLE -> FbManager.logEvent("purchase_billingClient_buyResponse_iu")
            DEVELOPER_ERROR -> FbManager.logEvent("purchase_billingClient_buyResponse_de")
            ERROR -> FbManager.logEvent("purchase_billingClient_buyResponse_e")
            ITEM_ALREADY_OWNED -> FbManager.logEvent("purchase_billingClient_buyResponse_iao")
            ITEM_NOT_OWNED -> FbManager.logEvent("purchase_billingClient_buyResponse_ino")
            FEATURE_NOT_SUPPORTED ->FbManager.logEvent( "purchase_billingClient_buyResponse_fns")
        }

        // Everything below touches the UI or starts coroutines, so it is skipped when the fragment
        // is detached or its activity is finishing.
        if (mAct.isFinishing || !isAdded) return

        // Analytic
        AnalyticManager.logEvent(
            EVENT_COINS_PAY_GOOGLE_CHECKED,
            "pay_google_check_response" to responseCode
        )

        // Success
        if (responseCode == OK) {
            if (!purchases.isNullOrEmpty()) {
                FbManager.logEvent("purchase_billingClient_buySuccess")

                // Only the first purchase in the list and its first product id are processed;
                // product details come from the repository's map, and tracking is skipped when
                // they are missing.
                val purchase = purchases[0]
                val productId = purchase.products[0]
                val productDetails = purchaseRepo.productDetailsMap[productId]
                if (productDetails != null) {
                    FenlavikTracker.registerPurchase(
                        purchase.toTrackerPurchaseInfo(productDetails),
                        purchase.toTrackerPurchaseInfoTenjin(productDetails)
                    )
                }

                Timber.i("Google json: ${purchase.originalJson}")
                PurchaseNewFragment.needToSaveLogs = true

                Timber.i("Auth cookies present: ${UserAuth.get().cookiesForRequest != null}")

                lifecycleScope.launch {
                    verifyPaymentWithDialog(purchase)
                }
                // Returning here keeps a successful purchase from also reaching the error toast
                // below.
                return
            }
        }

        // User canceled the purchase
        if (responseCode != null && responseCode == 1) {
            // Code 1 leaves quietly, with no toast and no buyError event.
            return
        }

        // Error
        Timber.e("Payment error (code=$responseCode)")
        FbManager.logEvent("purchase_billingClient_buyError")
        toast(R.string.purchase_paymentError_error)
    }

    /**
     * Verifies a purchase with the backend and, when it is verified and not pending, consumes it
     * so the product can be bought again. A non-cancelable progress dialog stays up until one of
     * the branches dismisses it. Cases: not verified and not pending shows the verify error;
     * pending, verified or not, shows the pending dialog without consuming; verified and not
     * pending goes on to consume.
     */
    protected suspend fun verifyPaymentWithDialog(purchase: Purchase) {
        val v = LayoutInflater.from(mAct).inflate(R.layout.dialog_verify_purchase, null, false)
        val progressDialog = MaterialAlertDialogBuilder(mAct)
            .setCancelable(false)
            .setView(v)
            .show()

        // Verify purchase
        val isVerified = purchaseRepo.verifyPaymentWithRetry(purchase)

        // ERROR verify payment
        if (!isVerified) {
            Timber.e("Error, can't verify payment")
            FbManager.logEvent("purchase_backend_notVerified")

            // A pending purchase that failed verification is not treated as an error here; it
            // falls through to the pending check below.
            if (purchase.purchaseState != PENDING) {
                progressDialog.dismiss()
                showVerifyErrorDialog(purchase)
                updateList()
                return
            }
        }

        // Check for pending transaction
        if (purchase.purchaseState == PENDING) {
            FbManager.logEvent("purchase_pendingTransactionDetected")

            progressDialog.dismiss()
            showPendingTransactionDialog()
            return
        }
        FbManager.logEvent("purchase_backend_verified")

        // Call consume
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // Connects again instead of reusing an earlier client; a null client leaves result null,
        // which counts as a consume failure.
        val billingClient = purchaseRepo.connectToBilling()
        val result = billingClient?.consumePurchase(consumeParams)
        // Only an OK response counts; any other code or a missing result leads to the retry
        // dialog.
        val isConsumed = (result?.billingResult?.responseCode == OK)

        // Consume SUCCESS
        if (isConsumed) {
            FbManager.logEvent("purchase_billingClient_consumeSuccess")

            val productId = purchase.products[0]
            FbManager.logEvent("${productId}_consumed")

            purchaseRepo.productDetailsMap[productId]?.let {
                AnalyticManager.registerConsumedPurchase(it)
            }

            progressDialog.dismiss()
            // These calls run before the success dialog, so the balance update has already been
            // requested by the time the dialog finishes the activity with RESULT_OK.
            mApp.fixPurchase()
            Balance.getInstance().updateBalanceAsync(null)
            showSuccessPurchaseDialog()
            return
        }

        // Consume ERROR
        FbManager.logEvent("purchase_billingClient_consumeError")

        progressDialog.dismiss()
        // Retrying repeats this whole method, so the purchase is verified again before the next
        // consume attempt.
        showRetryConsumeDialog(purchase)
        updateList()
    }

    /**
     * Both the OK button and cancelling set RESULT_OK and finish the activity, and the dismiss
     * listener then records a user action. Nothing is shown when the fragment is detached or the
     * activity is finishing.
     */
    private fun showSuccessPurchaseDialog() {
        if (isAdded && mAct != null && !mAct.isFinishing)
            MaterialAlertDialogBuilder(mAct)
                .setTitle(R.string.purchase_paymentPassed_title)
                .setMessage(R.string.purchase_paymentPassed_msg)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    mAct.setResult(Activity.RESULT_OK)
                    mAct.finish()
                }
                .setOnCancelListener {
                    mAct.setResult(Activity.RESULT_OK)
                    mAct.finish()
                }
                .setOnDismissListener {
                    mApp.registerUserAction()
                }
                .show()
    }

    /**
     * Retry relaunches verifyPaymentWithDialog in lifecycleScope with the same purchase;
     * dismissing the dialog without retrying only registers a user action.
     */
    private fun showVerifyErrorDialog(purchase: Purchase) {
        if (isAdded && mAct != null && !mAct.isFinishing)
            MaterialAlertDialogBuilder(mAct)
                .setTitle(R.string.error_err)
                .setMessage(R.string.purchase_cantVerify_error2)
                .setPositiveButton(R.string.action_retry) { _, _ ->
                    lifecycleScope.launch {
                        verifyPaymentWithDialog(purchase)
                    }
                }
                .setOnDismissListener {
                    mApp.registerUserAction()
                }
                .show()
    }

    /**
     * Shown when the consume step failed after verification; retry goes through verification again
     * before it consumes.
     */
    private fun showRetryConsumeDialog(purchase: Purchase) {
        if (isAdded && mAct != null && !mAct.isFinishing)
            MaterialAlertDialogBuilder(mAct)
                .setTitle(R.string.error_err)
                .setMessage(R.string.purchase_cantConsume_error)
                .setPositiveButton(R.string.action_retry) { _, _ ->
                    lifecycleScope.launch {
                        verifyPaymentWithDialog(purchase)
                    }
                }
                .setOnDismissListener {
                    mApp.registerUserAction()
                }
                .show()
    }

    /**
     * Unlike the success dialog, this one finishes the activity without setting a result, both on
     * OK and on cancel.
     */
    private fun showNoConnectionDialog() {
        if (isAdded && mAct != null && !mAct.isFinishing)
            MaterialAlertDialogBuilder(mAct)
                .setMessage(R.string.purchase_noConnection_error)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    mAct.finish()
                }
                .setOnCancelListener {
                    mAct.finish()
                }
                .setOnDismissListener {
                    mApp.registerUserAction()
                }
                .show()
    }

    /**
     * Ends the screen on OK or cancel without consuming, because verifyPaymentWithDialog consumes
     * only purchases that are not pending.
     */
    private fun showPendingTransactionDialog() {
        if (isAdded && mAct != null && !mAct.isFinishing)
            MaterialAlertDialogBuilder(mAct)
                .setMessage(R.string.purchase_pendingDialog_msg)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    mAct.finish()
                }
                .setOnCancelListener {
                    mAct.finish()
                }
                .setOnDismissListener {
                    mApp.registerUserAction()
                }
                .show()
    }
}
