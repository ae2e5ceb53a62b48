/*
 * Holds one purchase event's name, amount and currency as a value type.
 */
package app.billing

import java.util.Currency

data class InAppPurchase(
    val eventName: String, val amount: Double,
    val currency: Currency
)
