/*
 * Defines a closed set of billing failures that are also throwables, so each one can be thrown or
 * passed on as a cause. Each subtype fixes its own message text, and either carries a string
 * resource for the user or wraps an underlying cause.
 */
package com.dalralin.android.purchase.new_way

import androidx.annotation.StringRes
import com.dalralin.android.R

/**
 * errorResId is null for the verify and consume failures. ProductDetailNotFound and
 * BillingNotReadyError fix their own resource, and Billing lets the caller pass any resource id.
 */
sealed class BillingError(@StringRes val errorResId: Int?, text: String?, error: Throwable?) :
    Throwable(text, error) {

    class VerifyPurchaseError(val errorCode: String, val errorMessage: String) :
        BillingError(null, "Verify purchase failure. code = $errorCode message = $errorMessage", null)

    class VerifyPurchaseErrorException(cause: Throwable) :
        BillingError(null, "Verify purchase failure.", cause)

    class ConsumePurchaseError(val errorCode: Int) :
        BillingError(null, "Consume purchase failure. code = $errorCode", null)

    class ConsumePurchaseException(cause: Throwable) :
        BillingError(null, "Consume purchase failure.", cause)

    class ProductDetailNotFound : BillingError(R.string.consumable_not_found, "Product detail not found", null)
    class BillingNotReadyError : BillingError(R.string.purchase_serviceDisconnected_error, "Billing not ready", null)

    class Billing(errorResId: Int) : BillingError(errorResId, "Billing error", null)
}
