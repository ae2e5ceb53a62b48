package billing

import com.dalralin.android.purchase.PurchaseResultHandler

/**
 * What a purchase screen asks of its billing repository (implemented by BillingManager).
 */
interface PurchaseRepository {
    suspend fun initBilling(fragment: PurchaseResultHandler)
}
