/*
 * A single-method callback, so a Kotlin lambda can implement it directly.
 */
package app.theme3

/**
 * Receives the values of a screen's flow (state or one-off events).
 */
fun interface EventObserver {
    fun onPurchaseRequested(value: Any?)
}
