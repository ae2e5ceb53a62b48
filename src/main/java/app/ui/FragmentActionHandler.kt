/*
 * Forwards each ShopEvent to the PurchaseScreen's view model, together with the fragment's
 * activity.
 */
package app.ui

import androidx.fragment.app.Fragment
import app.coins.ui.PurchaseScreen
import app.coins.ui.ShopEvent

/**
 * Hands a screen's actions to its view model together with the host activity; kind 3 is the shop
 * (PurchaseScreen).
 */
class FragmentActionHandler(
    private val fragment: Fragment,
    private val kind: Int,
) : (ShopEvent) -> Unit {
    override fun invoke(event: ShopEvent) {
        // A fragment of any other type throws ClassCastException here. activity is null if the
        // fragment is not attached.
        val screen = fragment as PurchaseScreen
        screen.viewModel.onEvent(event, screen.activity)
    }
}
