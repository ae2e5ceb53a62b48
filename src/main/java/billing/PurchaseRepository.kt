/*
 * Contract for purchase screens: billing is started with a handler for purchase results, and shop
 * data arrives as a flow.
 */
package billing

import com.dalralin.android.purchase.PurchaseResultHandler

/**
 * What a purchase screen asks of its billing repository (implemented by BillingManager).
 */
interface PurchaseRepository {
    suspend fun initBilling(fragment: PurchaseResultHandler)

    /** The shop's coin packages with their store prices and the purchases the store still holds. */
    fun observeShopData(): kotlinx.coroutines.flow.Flow<ShopData>
}
