package app.coins.ui

import androidx.compose.runtime.Immutable
import app.lists.ExtendedList

/**
 * Marked immutable for Compose stability; items must not be mutated after the state is built.
 */
@Immutable
data class ShopStateUi(
    val isLoading: Boolean,
    val isError: Boolean,
    val items: ExtendedList<ShopItem>,
    val isAltShopV2: Boolean,
)
