/*
 * Draws a single-row promotional strip: a gradient pill holding an icon, a one-line label built
 * from count, and a transparent forward button. The count only feeds the label's string resource,
 * and onClicked fires only from the trailing button, not from taps elsewhere on the row.
 */
package app.ui.promo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun ActionButton(count: Int, onClicked: () -> Unit, modifier: Modifier = Modifier) {

    // Read in the composable body so the color lambda given to BasicText just returns this
    // captured value.
    val titleTextColor = AppTheme.colors.promoText

    val gradientColors = listOf(
        AppTheme.colors.promoGradientStart,
        AppTheme.colors.promoGradientMiddle,
        AppTheme.colors.promoGradientEnd
    )

    // Padding comes after background, so the gradient fills the full row while the content is
    // inset 14dp; heightIn lets the row grow past 44dp if the content needs it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .background(
                brush = Brush.linearGradient(gradientColors),
                shape = RoundedCornerShape(PromoCornerRadius)
            )
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Image(painter = painterResource(R.drawable.ic_ambush), contentDescription = null)

        // weight(1f) gives the label all the width left between the icon and the button; StepBased
        // auto-size shrinks the font in steps down from the style's own size before the single
        // line is ellipsized.
        BasicText(
            text = stringResource(R.string.promo_action_text, count),
            modifier = Modifier.wrapContentHeight().weight(1f),
            style = AppTheme.typography.actionLabel,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = { titleTextColor },
            autoSize = TextAutoSize.StepBased(maxFontSize = AppTheme.typography.actionLabel.fontSize)
        )

        // A transparent container lets the row gradient show behind the icon.
        Button(
            onClick = onClicked,
            modifier = Modifier.height(32.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            )
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_forwards),
                contentDescription = null
            )
        }
    }
}
