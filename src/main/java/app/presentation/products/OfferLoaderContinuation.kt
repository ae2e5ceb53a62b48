/*
 * Builds a ProductListState from two loaded product lists. The welcome bonus offer is fetched
 * through WelcomeBonusOffer.loadOffer and can only be appended to the first list. The second list
 * passes through unchanged.
 */
package app.presentation.products

import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.feature.data.config.api.model.WelcomeBonus
import items.ProductListItem
import state.ProductListState

// Adds the welcome bonus offer to the product list unless an item with the same package is already there.
internal class OfferLoaderContinuation(
    private val offer: WelcomeBonusOffer,
) : suspend (List<ProductListItem>, List<ProductListItem>, WelcomeBonus?, FrontendParamsResponse) -> ProductListState {

    override suspend fun invoke(
        productDetails1: List<ProductListItem>,
        productDetails2: List<ProductListItem>,
        welcomeBonus: WelcomeBonus?,
        frontendParams: FrontendParamsResponse,
    ): ProductListState {
        var list = productDetails1
        val products = productDetails2
        val offerItem = offer.loadOffer(welcomeBonus, frontendParams)
        // A null offer, or one whose packageName already appears in the first list, leaves that
        // list as it is.
        if (offerItem != null && list.none { it.packageInfo.packageName == offerItem.packageInfo.packageName }) {
            list = list + listOf(offerItem)
        }
        // The flag is true whenever an offer loaded, even if it was not appended because its
        // package was already in the list.
        return ProductListState(list, products, offerItem != null)
    }
}
