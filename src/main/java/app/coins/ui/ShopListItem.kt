/*
 * Draws one shop row according to the item's type and reports the user's actions through two
 * callbacks, which the caller turns into ShopEvent values. Package rows and banner rows share a
 * full-width rounded background in the given color, while the header is bare text. Both kinds of
 * button call onBuy with a kind constant from ShopEvent and a tracking name.
 */
package app.coins.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.dalralin.android.R

/** The shop rows' background in the app theme. */
val ColorScheme.itemColor: Color get() = surfaceVariant

/** The shop screen's background in the app theme. */
val ColorScheme.screenBackground: Color get() = background

/**
 * One row of the shop: a coin package (its icon, coins, prices and buy button), the watch-an-ad
 * banner (its coins and button) or the header. A button goes to [onBuy] (id, price, kind, name);
 * a tap on the row of the v2 shop ([altShopV2Enabled]) to [onClick] (coins, name).
 */
@Composable
fun ShopListItem(
    item: Identifiable,
    color: Color,
    altShopV2Enabled: Boolean,
    onClick: (Int, String) -> Unit,
    onBuy: (String, String, Int, String) -> Unit,
) {
    // Shared by both row kinds. The package row adds clickable before padding, so the padding is
    // part of its tap area.
    val row = Modifier.fillMaxWidth().background(color, RoundedCornerShape(12.dp))
    // Any other Identifiable draws nothing. With altShopV2Enabled false, the package row ignores
    // taps and only its button acts.
    when (item) {
        is CoinPackageUi -> Row(
            modifier = row.clickable(enabled = altShopV2Enabled) { onClick(item.coins, "shop_" + item.id) }.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The icon has no content description, so accessibility services skip it.
            Image(painterResource(item.iconResId), contentDescription = null, modifier = Modifier.size(40.dp))
            // weight(1f) gives the text column all the width left after the icon and the button,
            // which pushes the button to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.coins_amount, item.coins))
                // The subtitle, the price title and the old price show only when they are set.
                item.subTitleResId?.let { Text(stringResource(it)) }
                item.priceTitle?.let { Text(it) }
                item.oldPrice?.let { Text(it, textDecoration = TextDecoration.LineThrough) }
            }
            // The tracking name is shop_ plus the id, the same name the row tap sends: an id of
            // c100 gives shop_c100.
            Button(onClick = { onBuy(item.id, item.price, ShopEvent.BUY, "shop_" + item.id) }) {
                // An empty price shows the get_coins label instead.
                Text(item.price.ifEmpty { stringResource(R.string.get_coins) })
            }
        }
        is Banner -> Row(
            modifier = row.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(stringResource(R.string.coins_amount, item.coins))
            // The banner sends an empty price and a fixed tracking name, and its row takes no
            // taps.
            Button(onClick = { onBuy(item.id, "", ShopEvent.WATCH_AD, "shop_rvbanner") }) {
                Text(stringResource(R.string.action_watch_video))
            }
        }
        is Header -> Text(stringResource(R.string.purchase_fullPrice_msg), modifier = Modifier.padding(4.dp))
    }
}
