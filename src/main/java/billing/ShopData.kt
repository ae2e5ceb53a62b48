package billing

import app.billing3.model.PricedPackage
import com.dalralin.android.purchase.PurchaseInfo

/**
 * What the shop shows: the coin packages with their store prices, the purchases still open, and
 * whether the store has answered yet.
 */
data class ShopData(
    val products: List<PricedPackage>,
    val purchases: List<PurchaseInfo>,
    val isLoaded: Boolean,
)
