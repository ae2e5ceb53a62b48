/*
 * Draws the shop screen from a ShopStateUi: ShopScreen shows one of three views, a retry panel on
 * error, a fading placeholder while loading, or the item list. The list and the retry button both
 * send ShopEvent values back through one onEvent lambda, which forwards them to the caller's
 * dispatchEvent. Item rows always report buy clicks. Plain item clicks are reported only when
 * isAltShopV2 is set.
 */
package app.coins.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.theme3.CycleInterpolatorFunction
import app.theme3.FunctionEasing
import theme.AppTheme
import ui.retry.ErrorRetry

@Composable
fun ShopContent(state: ShopStateUi, onEvent: (ShopEvent) -> Unit) {
    val itemColor = AppTheme.colors.itemColor
    val bg = AppTheme.colors.screenBackground
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(bg),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Rows are keyed by id so Compose keeps each row's state when the list changes; ids must
        // be unique, since duplicate keys make LazyColumn throw.
        items(state.items, key = { it.id }) { item ->
            if (state.isAltShopV2) {
                // With isAltShopV2 on, a tap on the item is also sent as an analytics event
                // carrying the index and name from the row.
                ShopListItem(
                    item = item,
                    color = itemColor,
                    altShopV2Enabled = true,
                    onClick = { i, name ->
                        onEvent(ShopEvent.Analytics_event_item_click(i, name))
                    },
                    onBuy = { id, price, cType, name ->
                        onEvent(ShopEvent.OnCoinAttributesButtonClick(id, price, cType, name))
                    },
                )
            } else {
                // With the flag off, taps on the item are dropped and only the buy action reaches
                // onEvent.
                ShopListItem(
                    item = item,
                    color = itemColor,
                    altShopV2Enabled = false,
                    onClick = { _, _ -> },
                    onBuy = { id, price, cType, name ->
                        onEvent(ShopEvent.OnCoinAttributesButtonClick(id, price, cType, name))
                    },
                )
            }
        }
    }
}

@Composable
private fun ShopContainer(onEvent: (ShopEvent) -> Unit) {
    val bg = AppTheme.colors.screenBackground
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ErrorRetry(
            onRetryClick = remember { { onEvent(ShopEvent.OnRetry) } },
        )
    }
}

@Composable
private fun PulsingPlaceholder() {
    val transition = rememberInfiniteTransition()
    val easingFunction = remember { CycleInterpolatorFunction }
    // Alpha runs from 1 to 0.7 over 1000 ms and then back, shaped by CycleInterpolatorFunction. It
    // is applied through graphicsLayer, so the whole column fades without new layout.
    val alpha by transition.animateFloat(
        initialValue = 1f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FunctionEasing(easingFunction)),
            repeatMode = RepeatMode.Reverse,
        ),
    )
    val bg = AppTheme.colors.screenBackground
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(bg)
            .graphicsLayer { this.alpha = alpha },
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Two empty slots with keys 0 and 1 hold the placeholder's spacing.
        items(2, key = { it }) {
        }
    }
}

@Composable
internal fun ShopScreen(
    state: ShopStateUi,
    dispatchEvent: (ShopEvent) -> Unit,
) {
    // Wrapper created once for the lifetime of this composition
    val onEvent: (ShopEvent) -> Unit = remember { { event -> dispatchEvent(event) } }
    when {
        // Error is checked before loading, so a state with both flags set shows the retry panel.
        state.isError -> ShopContainer(onEvent)
        state.isLoading -> PulsingPlaceholder()
        else -> ShopContent(state, onEvent)
    }
}
