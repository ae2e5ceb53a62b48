package app.coins.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import banner.BannerEvent
import checkout.BuyEvent
import com.dalralin.android.R

/**
 * The shop: a spinner while it loads, a retry button when loading failed, else its rows (the
 * watch-an-ad banner and the coin packages, each with its buy button).
 */
@Composable
fun PurchaseContent(state: ShopStateUi, onAction: (ShopEvent) -> Unit) {
    when {
        state.isError -> Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Button(onClick = { onAction(ReloadEvent) }) { Text(stringResource(R.string.button_retry)) }
        }
        state.isLoading -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(state.items, key = { it.id }) { item ->
                when (item) {
                    is Banner -> Button(onClick = { onAction(BannerEvent()) }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.coins_amount, item.coins))
                    }
                    is CoinPackageUi -> Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Column {
                            Text(stringResource(R.string.coins_amount, item.coins))
                            item.priceTitle?.let { Text(it) }
                            item.oldPrice?.let { Text(it) }
                        }
                        Button(onClick = { onAction(BuyEvent(item.id)) }) { Text(item.price) }
                    }
                    else -> {}
                }
            }
        }
    }
}
