/*
 * Draws a full-width box that is card-height tall, has rounded corners and is filled with the
 * theme background colour. It takes no arguments and holds no state. Because it extends
 * LazyItemScope, it can only be called from inside a lazy list item.
 */
package app.coins.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import components.cardHeight
import components.cornerRadius
import theme.AppTheme

@Composable
fun LazyItemScope.ShopItemBackground() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(cardHeight)
            .clip(RoundedCornerShape(cornerRadius))
            .background(AppTheme.colors.background)
    )
}
