/*
 * Shows the refresh spinner while it fetches the billing client from the fragment's
 * BillingManager. With a client, it logs success and calls fragment.onStep. Without one, it logs
 * the error and shows a Play services dialog. The OK button, a cancel and a dismiss each have
 * their own handler.
 */
package com.dalralin.android.purchase

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.ads2.Analytics
import com.dalralin.android.R
import com.dalralin.android.purchase.new_way.BillingManager

class InitBillingContinuation(private val fragment: PurchaseResultHandler) {
    suspend operator fun invoke() {
        fragment.swipeRefreshLayout.isRefreshing = true
        val billingClient = (fragment.viewModel as BillingManager).getBillingClient()

        if (billingClient == null) {
            Analytics.logEvent(null, "purchase_billingClient_initError")

            // The dialog is shown only for an attached fragment whose activity is not finishing;
            // otherwise only the analytics event is logged.
            if (fragment.isAdded && !fragment.activity!!.isFinishing) {
                AlertDialogBuilder(fragment.activity!!).apply {
                    setMessage(R.string.cc_error_msg_play_services)
                }.setPositiveButton(
                    android.R.string.ok,
                    FinishOnClickListener(fragment, 0)
                ).apply {
                    // A cancel in mode 0 finishes the fragment's activity.
                    setOnCancelListener(DialogCancelHandler(fragment, 0))
                    setOnDismissListener(PurchaseDialogDismissListener(fragment, 2))

                    show()
                }
            }
        } else {
            Analytics.logEvent(null, "purchase_billingClient_initSuccess")
            fragment.onStep()
        }
        // The spinner is cleared on both branches, and show() does not wait for the dialog to
        // close.
        fragment.swipeRefreshLayout.isRefreshing = false
    }
}
