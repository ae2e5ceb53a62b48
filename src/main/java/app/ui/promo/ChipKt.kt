/*
 * Renders a tappable promo chip as one row with three parts: an icon, a text column with an
 * optional header tag, a reward line, an optional description and an availability notice, and a
 * reward column with an optional badge, a struck-through amount and a pill. A ChipStyle picks
 * three colours up front: the border and tag colour, the row fill, and the pill fill. The whole
 * rounded row forwards taps to onClick.
 */
package app.ui.promo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.chat.model.ChipStyle
import app.ui.theme.AppTheme
import java.util.Locale

/**
 * Only title, egsSpec, expiredDays and cashOutth decide whether their own element appears. isClose
 * and isNotPlayYet together decide one extra notice. rewardCursor is used only as a format
 * argument to a string resource.
 */
@Composable
fun StyledChip(
    @StringRes egsSpec: Int?,
    @StringRes title: Int?,
    @DrawableRes iconRes: Int,
    rewardCursor: Int,
    rewardText: String,
    cashOutth: String?,
    onClick: () -> Unit,

    isClose: Boolean,
    isNotPlayYet: Boolean,
    expiredDays: String?,
    style: ChipStyle, // Style to drive the visual design
    modifier: Modifier = Modifier
) {
    // With EXPIRE, this colour is the border, the header tag and the pill. Those parts then take
    // the background colour resource instead of a theme accent.
    val bg = colorResource(R.color.background)

    // This is the accent for the 2dp border and the header tag behind the title.
    val accentColor = when (style) {
        ChipStyle.LEVEL_1 -> AppTheme.appColors.levelAccent
        ChipStyle.EXPIRE -> bg
        ChipStyle.DEFAULT -> AppTheme.appColors.defaultAccent
        ChipStyle.END -> AppTheme.appColors.endAccent
    }
    // This fills the whole rounded row.
    val backgroundMain = when (style) {
        ChipStyle.LEVEL_1 -> AppTheme.appColors.levelBackground
        ChipStyle.EXPIRE -> AppTheme.appColors.expireBackground
        ChipStyle.DEFAULT -> AppTheme.appColors.defaultBackground
        ChipStyle.END -> AppTheme.appColors.primary
    }
    // This fills the reward pill on the right. With DEFAULT the pill is white and its text uses
    // the primary colour.
    val surface = when (style) {
        ChipStyle.LEVEL_1 -> AppTheme.appColors.levelAccent
        ChipStyle.EXPIRE -> bg
        ChipStyle.DEFAULT -> AppTheme.appColors.white
        ChipStyle.END -> AppTheme.appColors.endSurface
    }

    // Clipping comes before background and border so both follow the rounded shape. Clickable sits
    // inside the clip, so the ripple stays rounded. Padding is applied after clickable, so the
    // 16dp side margins are tappable as well.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ChipDimens.chipRadius))
            .background(backgroundMain, RoundedCornerShape(ChipDimens.chipRadius))
            .border(2.dp, accentColor, RoundedCornerShape(ChipDimens.chipRadius))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Icon
        Image(
            painterResource(iconRes),
            null,
            Modifier.size(56.dp)
        )
        // Text Column, pinned to the top while the header tag is shown
        Column(
            (if (title != null) Modifier.align(Alignment.Top) else Modifier)
                .wrapContentHeight()
                .weight(1f)
                .padding(bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // The tag has square top corners and rounded bottom ones. Because the column is pinned
            // to the top whenever a title exists, the tag hangs from the chip's top edge.
            if (title != null) {
                // Uppercasing with Locale.ROOT gives the same letters whatever the device language
                // is.
                Text(
                    text = stringResource(title).uppercase(Locale.ROOT),
                    style = AppTheme.typography.title2H,
                    color = AppTheme.appColors.primary,
                    maxLines = 1,
                    modifier = Modifier
                        .background(
                            accentColor,
                            RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomEnd = 10.dp,
                                bottomStart = 10.dp
                            )
                        )
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                )
            } else {
                // With no title, an 8dp gap stands in for the tag, and the column keeps its
                // default vertical centring.
                Spacer(modifier = Modifier.size(8.dp))
            }

            // This line is always shown. rewardCursor fills the resource's format placeholder.
            Text(
                text = stringResource(R.string.k_receive_reward_deposit_to_withdrawal, rewardCursor),
                style = AppTheme.typography.bodyEBig,
                color = AppTheme.appColors.white,
                maxLines = 1
            )

            // The description appears only when egsSpec is non-null. StepBased auto-sizing may
            // shrink the text to fit two lines, but it never grows it past bodySmall's size. If it
            // still overflows, the text ends with an ellipsis.
            egsSpec?.let {
                // The colour is resolved during composition and captured in this val, so the color
                // lambda returns a fixed value.
                val textColor = AppTheme.appColors.white
                BasicText(
                    text = stringResource(it),
                    style = AppTheme.typography.bodySmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    color = { textColor },
                    autoSize = TextAutoSize.StepBased(maxFontSize = AppTheme.typography.bodySmall.fontSize)
                )
            }

            // Either flag being true shows the same single notice. When both are false, nothing is
            // added.
            if (isClose || isNotPlayYet) {
                Text(
                    text = stringResource(R.string.k_not_available_for_this_promo),
                    style = AppTheme.typography.title3Emphasized,
                    color = AppTheme.appColors.white,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }

        // This column has no weight, so it takes only its content's width. The text column's
        // weight(1f) then claims the rest of the row.
        Column(
            modifier = Modifier.padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Null and empty strings both hide the badge. Inside this centred column, the badge is
            // aligned to the end edge.
            if (expiredDays != null && expiredDays.isNotEmpty()) {
                Text(
                    modifier = Modifier.align(Alignment.End).background(AppTheme.appColors.badgeBackground, RoundedCornerShape(12.dp)).padding(horizontal = 10.dp, vertical = 2.dp),
                    text = expiredDays,
                    style = AppTheme.typography.title1Emphasized,
                    color = AppTheme.appColors.primary,
                    maxLines = 1
                )
            }

            // When present, this amount is drawn struck through directly above the reward pill.
            if (cashOutth != null && cashOutth.isNotEmpty()) {
                Text(
                    cashOutth,
                    style = AppTheme.typography.bodySmall,
                    color = AppTheme.appColors.white,
                    textDecoration = TextDecoration.LineThrough,
                    maxLines = 1
                )
            }
            // The pill is always shown and uses the style's surface colour from above.
            Text(
                rewardText,
                modifier = Modifier.background(surface, RoundedCornerShape(16.dp)).padding(horizontal = 10.dp, vertical = 4.dp),
                style = AppTheme.typography.title1Bold,
                color = AppTheme.appColors.primary,
                maxLines = 1
            )

        }

    }
}
