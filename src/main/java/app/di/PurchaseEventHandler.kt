/*
 * Reacts to billing results. A success is announced unless a PurchaseActivity is in front. A
 * failure shows its mapped error message, and consume or verify errors first trigger a
 * problem-purchase resolve.
 */
package app.di

import com.dalralin.android.CuApplication
import com.dalralin.android.purchase.PurchaseActivity
import com.dalralin.android.purchase.new_way.BillingError
import app.billing2.PurchaseFailure
import app.billing2.PurchaseState
import app.billing2.PurchaseSuccess
import errors.errorMessageRes

class PurchaseEventHandler(private val application: CuApplication) {
    suspend fun handle(event: PurchaseState) {
        when (event) {
            is PurchaseSuccess -> {
                val activity = application.activityInFront
                // A PurchaseActivity in front gets nothing here. Any other activity gets the
                // success shown on it, and with no activity the handler falls back to
                // notifyPurchaseSuccess.
                if (activity == null || activity !is PurchaseActivity) {
                    if (activity != null) {
                        application.showPurchaseSuccess(activity)
                    } else {
                        application.notifyPurchaseSuccess()
                    }
                }
            }
            is PurchaseFailure -> {
                // Only these two error kinds call resolve(false), and that call runs before the
                // message is built.
                if (event.error is BillingError.ConsumePurchaseError || event.error is BillingError.VerifyPurchaseErrorException) {
                    application.resolveProblemPurchases.resolve(false)
                }
                val message = application.getString(errorMessageRes(event.error))
                com.bumptech.glide.f_2.C(application, message)
            }
            else -> {}
        }
    }
}
