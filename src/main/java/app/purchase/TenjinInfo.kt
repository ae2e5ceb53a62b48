package app.purchase

/**
 * A purchase as Tenjin's transaction() takes it: product name, currency code, unit price, and the
 * purchase data with its signature, in the order the tracker passes them.
 */
data class TenjinInfo(
    val product: String,
    val price: String,
    val quantity: Double,
    val currency: String,
    val productPrice: String
)
