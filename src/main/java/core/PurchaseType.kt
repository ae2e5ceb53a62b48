/*
 * Two shop variants; the order of the constants fixes their ordinal values.
 */
package core

/**
 * Which shop the purchase screen opens: the regular coin packages (with the bonus tab once it is
 * offered) or the deluxe one, which shows the bonus list alone.
 */
enum class PurchaseType {
    REGULAR_PURCHASE,
    DELUXE_PURCHASE,
}
