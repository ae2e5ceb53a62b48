/*
 * Sends every result to the effect channel without suspending. It then reloads only for a purchase
 * callback whose result is the PurchaseDone object itself.
 */
package app.coins.ui

import checkout.PurchaseDone

/**
 * Hands a purchase (kind 0) or banner (kind 1) outcome to the shop screen as an effect; a
 * purchase that was credited reloads the shop.
 */
class ShopUpdateCallback(
    private val viewModel: ShopViewModel,
    private val kind: Int,
) {
    fun onResult(result: Any) {
        viewModel.effectChannel.trySend(result)
        if (kind == 0 && result === PurchaseDone) {
            viewModel.startCollecting()
        }
    }
}
