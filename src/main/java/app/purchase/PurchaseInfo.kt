/*
 * Holds the raw fields of one purchase; PurchaseRepository converts it to the tracker's form,
 * turning null strings into empty ones.
 */
package app.purchase

data class PurchaseInfo(
    val purchaseType: PurchaseType,
    val orderId: String?,
    val productId: String?,
    val purchaseTime: Long,
    val purchaseState: Int,
    val purchaseToken: String?,
    val acknowledged: Boolean,
    val autoRenewing: Boolean
)
