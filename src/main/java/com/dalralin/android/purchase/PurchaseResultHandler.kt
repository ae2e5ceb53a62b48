/*
 * Base fragment that loads the billing state and finishes a purchase the store reports. It
 * verifies the purchase on the backend, consumes it, records analytics and counters, and reports
 * the outcome in dialogs. loadPurchases needs swipeRefreshLayout assigned first; it sends
 * BillingManager state events to a BuyResponseHandler and starts billing. handlePurchase runs its
 * steps in order and stops at the first failure with a retry dialog, or at a pending purchase with
 * a notice. Subclasses can override onStep, which runs after each failure path.
 */
package com.dalralin.android.purchase

import ads.AdTracker
import app.ads2.Analytics
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import billing.PurchaseRepository
import com.android.billingclient.api.Purchase
import com.dalralin.android.R
import com.dalralin.android.purchase.new_way.BillingManager
import com.dalralin.android.purchase.new_way.PurchaseTracker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.di.AppConfig
import app.di.BaseFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.dalralin.android.CuApplication
import ads.AdPlacementParam
import app.dispatch3.TaskRunnable

open class PurchaseResultHandler : BaseFragment() {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private val billingLazy = lazy {
        // The repository is kept on the application, so every fragment of this type shares one
        // BillingManager; the first access creates it and stores it there.
        CuApplication.get().let { app -> (app.purchaseRepository ?: BillingManager().also { app.purchaseRepository = it }) as PurchaseRepository }
    }
    val viewModel: PurchaseRepository by billingLazy

    fun loadPurchases() {
        swipeRefreshLayout.setRefreshing(true)
        (viewModel as BillingManager).stateEvents
            .onEach(BuyResponseHandler(this)::invoke)
            .launchIn(lifecycleScope)
        // The event subscription is set up before initBilling is launched, so the handler is
        // collecting by the time billing starts reporting states.
        lifecycleScope.launch {
            viewModel.initBilling(this@PurchaseResultHandler)
        }
    }

    open suspend fun onStep() {}

    suspend fun handlePurchase(purchase: Purchase) {
        val openDialog = MaterialAlertDialogBuilder(mAct)
        // The user can't dismiss the progress dialog; each return path below dismisses it itself.
        openDialog.setCancelable(false)
        openDialog.setView(R.layout.layout_open_purchase_dialog)
        val openAlertDialog = openDialog.show()

        val verifyPurchaseOnBackend = (viewModel as BillingManager).verifyPurchaseOnBackend(purchase)

        if (!verifyPurchaseOnBackend) {
            Analytics.logEvent(null, "purchase_backend_notVerified")
            // An unverified purchase that is still pending isn't handled as an error here; it
            // falls through to the pending notice below.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                openAlertDialog.dismiss()
                // Dialogs are built only while the fragment is attached and its activity isn't
                // finishing, but onStep runs in either case.
                if (isAdded() && !mAct.isFinishing) {
                    val builder = MaterialAlertDialogBuilder(mAct)
                    builder.setTitle(R.string.purchase_processing_error_title)
                    builder.setMessage(R.string.purchase_processing_error_message)
                    val dialog = builder.setPositiveButton(
                        R.string.button_retry,
                        PurchaseConfirmClickListener(this, purchase, 0)
                    )
                    dialog.setOnDismissListener(PurchaseDialogDismissListener(this, 0))
                    dialog.show()
                }
                onStep()
                return
            }
        }

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Analytics.logEvent(null, "purchase_pendingTransactionDetected")
            openAlertDialog.dismiss()
            if (isAdded() && !mAct.isFinishing) {
                val openDialog = MaterialAlertDialogBuilder(mAct)
                openDialog.setMessage(R.string.purchase_pending_message)
                val alertDialog = openDialog.setPositiveButton(android.R.string.ok, FinishOnClickListener(this, 1))
                alertDialog.setOnCancelListener(DialogCancelHandler(this, 1))
                alertDialog.setOnDismissListener(PurchaseDialogDismissListener(this, 3))
                alertDialog.show()
            }
            // A pending purchase stops here without being consumed and without calling onStep.
            return
        }

        Analytics.logEvent(null, "purchase_backend_verified")

        // Only a verified, non-pending purchase reaches this point; a failed consume offers a
        // retry in the same way as a failed verification.
        val consumePurchaseResult = (viewModel as BillingManager).consumePurchase(purchase)
        if (consumePurchaseResult.isFailure) {
            Analytics.logEvent(null, "purchase_billingClient_consumeError")
            openAlertDialog.dismiss()
            if (isAdded() && !mAct.isFinishing) {
                val errorDialog = MaterialAlertDialogBuilder(mAct)
                errorDialog.setTitle(R.string.purchase_processing_error_title)
                errorDialog.setMessage(R.string.purchase_consume_error_message)
                val alertDialog = errorDialog.setPositiveButton(
                    R.string.button_retry,
                    PurchaseConfirmClickListener(this, purchase, 1)
                )
                alertDialog.setOnDismissListener(PurchaseDialogDismissListener(this, 1))
                alertDialog.show()
            }
            onStep()
            return
        }

        Analytics.logEvent(null, "purchase_billingClient_consumeSuccess")

        // Only the first product id of the purchase is used for the analytics event and the
        // tracker.
        val purchasedProductId = purchase.products[0]
        Analytics.logEvent(null, "${purchasedProductId}_consumed")
        val productForTracker = (viewModel as BillingManager).productDetailsById[purchasedProductId]
        if (productForTracker != null) {
            PurchaseTracker.recordPurchase(productForTracker)
        }

        openAlertDialog.dismiss()

        val myApplication = cuApplication
        // This check runs before lastPurchaseTime is written below, so it reflects the state from
        // before this purchase.
        if (myApplication.getLastPurchaseTime() == -1L) {
            Analytics.logEvent(null, "purchase_billingClient_buySuccess_" + myApplication.getPrefs().getInt("purchaseSuggestionsAmount", 0).toLong())
        }
        if (AdTracker.isAfterAd()) {
            Analytics.logEvent(null, "purchase_afterAd_buySuccess")
        }
        if (myApplication.bonusReceived || myApplication.getPrefs().getInt("purchaseSuggestionsAmount", 0).toLong() >= AppConfig.purchaseSuggestionAmountBeforeBonus) {
            Analytics.logEvent(null, "purchase_afterBonus_buySuccess")
        }
        // One editor updates all the counters: the purchase count goes up by one, lastPurchaseTime
        // becomes now, and both after-purchase counters restart at 0. apply writes them in the
        // background.
        val amountOfPurchases = myApplication.getPrefs().getInt("purchasesAmount", 0)
        myApplication.getPrefs().edit()
            .putLong("lastPurchaseTime", System.currentTimeMillis())
            .putInt("purchasesAmount", amountOfPurchases + 1)
            .putInt("messagesAfterPurchase", 0)
            .putInt("purchaseSuggestionsAmountAfterLastPurchase", 0)
            .apply()
        val adPlacement = AdPlacementParam.getInstance()
        // TaskRunnable runs on a new plain thread rather than in the coroutine.
        Thread(TaskRunnable(1, adPlacement, null)).start()

        if (isAdded() && !mAct.isFinishing) {
            val successDialog = MaterialAlertDialogBuilder(mAct)
            successDialog.setTitle(R.string.purchase_success_dialog_title)
            successDialog.setMessage(R.string.purchase_success_dialog_message)
            val alertDialog = successDialog.setPositiveButton(android.R.string.ok, FinishOnClickListener(this, 2))
            alertDialog.setOnCancelListener(DialogCancelHandler(this, 2))
            alertDialog.setOnDismissListener(PurchaseDialogDismissListener(this, 4))
            alertDialog.show()
        }
    }
}
