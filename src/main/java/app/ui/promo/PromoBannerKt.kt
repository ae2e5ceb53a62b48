/*
 * Renders a promo card with an image, an uppercased title, a summary built from count and a
 * forward button, plus a bonus badge that overlaps the card's top-right edge. A Box stacks the
 * two: the card Row is pushed down 13dp, and the badge, declared after it, is aligned to the top
 * end and drawn over it. Only the button invokes onClicked.
 */
package app.ui.promo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun PromoBanner(count: Int, onClicked: () -> Unit, modifier: Modifier = Modifier) {

    val bonusShadowColor = AppTheme.colors.badgeTextShadow
    val bonusTextColor = AppTheme.colors.badgeText
    val titleTextColor = AppTheme.colors.promoText

    // Same three-stop gradient as ActionButton, so the card and the compact strip share one look.
    val gradientColors = listOf(
        AppTheme.colors.promoGradientStart,
        AppTheme.colors.promoGradientMiddle,
        AppTheme.colors.promoGradientEnd
    )
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {

        // The 13dp top padding equals half the 26dp badge height, so the badge, aligned to the
        // Box's top, sits centered on the card's top edge. The shadow uses the same rounded shape
        // as the background, so its outline follows the card.
        Row(
            modifier = Modifier
                .padding(top = 13.dp)
                .fillMaxWidth()
                .height(122.dp)
                .shadow(elevation = 4.dp, shape = RoundedCornerShape(PromoCornerRadius))
                .background(
                    brush = Brush.linearGradient(gradientColors),
                    shape = RoundedCornerShape(PromoCornerRadius),
                )
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A fixed 67 by 75dp size keeps the card layout stable whatever the drawable's
            // intrinsic size.
            Image(
                painter = painterResource(R.drawable.ic_hsc),
                contentDescription = null,
                modifier = Modifier.size(67.dp, 75.dp)
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                // Kotlin's uppercase() applies invariant casing rules, so the title's casing does
                // not follow the device locale.
                Text(
                    text = stringResource(R.string.promo_title).uppercase(),
                    color = titleTextColor,
                    maxLines = 1,
                    style = AppTheme.typography.promoTitle
                )

                // count is substituted into the summary string, which may wrap to two lines.
                Text(
                    text = stringResource(R.string.promo_summary, count),
                    color = titleTextColor,
                    maxLines = 2,
                    style = AppTheme.typography.promoSummary,
                )

                // The 60dp corner radius exceeds half the 32dp height, so the button ends are
                // fully rounded; its container is transparent over the gradient.
                Button(
                    onClick = onClicked,
                    modifier = Modifier.height(32.dp),
                    shape = RoundedCornerShape(60.dp),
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

        // Padding before background insets the badge 16dp from the right edge, and its width wraps
        // the label. With a 26dp height and 6dp vertical padding, 14dp remains for the text, and
        // the 19dp radius, over half of 26, gives round ends.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.TopEnd)
                .padding(end = 16.dp)
                .height(26.dp)
                .background(
                    brush = Brush.linearGradient(listOf(
                        AppTheme.colors.badgeBackgroundStart,
                        AppTheme.colors.badgeBackgroundCenterStart,
                        AppTheme.colors.badgeBackgroundCenterEnd,
                        AppTheme.colors.badgeBackgroundEnd,
                    )),
                    shape = RoundedCornerShape(19.dp),
                )
                .border(
                    width = 1.dp,
                    brush = Brush.linearGradient(listOf(
                        AppTheme.colors.badgeBorderStart,
                        AppTheme.colors.badgeBorderMiddle,
                        AppTheme.colors.badgeBorderEnd,
                    )),
                    shape = RoundedCornerShape(19.dp)
                )
                .padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            // Uppercased once and shared by both Text layers, so the shadow and the label always
            // match.
            val bonusString = stringResource(R.string.promo_banner_item_bonus).uppercase()
            // Offset copy drawn first, acting as a shadow behind the label.
            Text(
                text = bonusString,
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(1.dp, 1.dp),
                style = AppTheme.typography.badgeLabel,
                color = bonusShadowColor,
            )

            // Declared second, so it draws above the offset copy and leaves a 1dp shadow visible
            // at its lower right.
            Text(
                text = bonusString,
                modifier = Modifier.align(Alignment.Center),
                style = AppTheme.typography.badgeLabel,
                color = bonusTextColor
            )
        }
    }
}
