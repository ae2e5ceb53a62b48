/*
 * Shows a full-screen error state: a centred title above a full-width retry button that calls
 * onRetryClick. The caller's modifier is applied first and then made to fill the available space.
 * The text styles and colours come from AppTheme and app resources.
 */
package ui.retry

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalralin.android.R
import theme.AppTheme

@Composable
fun ErrorRetry(
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A clickable with no indication and an empty action takes taps anywhere on the area without a
    // ripple. This keeps taps from reaching content drawn beneath it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .clickable(interactionSource = null, indication = null, onClick = {}),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(id = R.string.error_title),
            style = AppTheme.t().derivedH3Bold,
            color = AppTheme.c().sysFont,
        )
        // enabled stays at its default of true, so the red container is what shows and the
        // disabled colour goes unused here.
        Button(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .height(60.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = R.color.red),
                disabledContainerColor = AppTheme.c().blueCta,
            ),
            onClick = onRetryClick
        ) {
            // Inside the button's row, the label is sized to its text and centred vertically.
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterVertically),
                text = stringResource(id = R.string.error_retry),
                textAlign = TextAlign.Center,
                style = AppTheme.t().derivedH3Bold,
                color = AppTheme.c().sysFont
            )
        }
    }
}
