/*
 * Holds the shop screen's state; @Immutable and an immutable list let Compose skip recomposition
 * for equal states.
 */
package app.coins.ui

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList as ExtendedList
import app.coins.ui.Identifiable as ShopItem

@Immutable
data class ShopStateUi(
    val isLoading: Boolean,
    val isError: Boolean,
    val items: ExtendedList<ShopItem>,
    val isAltShopV2: Boolean,
)
