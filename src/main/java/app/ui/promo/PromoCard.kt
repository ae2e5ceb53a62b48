/*
 * Draws one clickable promotional card in Compose: a shadowed, clipped rounded box whose height,
 * border, background image and text styles depend on whether chipStyle is POPULAR or WELCOME_BONUS
 * (the featured case). Inside, a centred row holds a 56dp icon, a weighted middle column (optional
 * label, coin amount, optional description, optional expiry notice) and a trailing column
 * (optional pill, optional struck-through summary, display text). Each null or empty optional
 * argument drops its piece, and a tap anywhere on the card calls onClicked.
 */
package app.ui.promo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat.model.ChipStyle
import app.dynamite.ColorListHelper
import app.theme2.AppTheme

/**
 * Shared by the card shape, so the shadow, clip, background and border all use the same 19dp
 * corners.
 */
val cornerRadius = 19.dp
/**
 * Standard height, used for every chip style outside the featured pair; featured cards use the
 * next value.
 */
val cardHeight = 90.dp
val featuredCardHeight = 130.dp

/**
 * btnBgColor is passed to stringResource as the label text, and a null value hides that label row
 * entirely.
 */
@Composable
fun PromoCard(
  @StringRes btnDescriptionText: Int?,
  @StringRes btnBgColor: Int?,
  @DrawableRes btnIconRes: Int,
  coinsInLottery: Int,
  promotionDisplayText: String,
  promotionSummary: String?,
  onClicked: () -> Unit,
  promotionBallsExpire: Boolean,
  showWhiteFlower: Boolean,
  textToAppearInPromoBox: String?,
  rainbowBg: Boolean,
  chipStyle: ChipStyle,
  modifier: Modifier = Modifier
) {
  // This one accent colour feeds the featured border, the solid label fill for non-welcome styles,
  // and the trailing pill's border and text.
  val buttonColor = colorResource(id = R.color.promo_card_accent)

  // Only these two styles count as featured, and every other ChipStyle gets the 90dp height and
  // the smaller text styles.
  val isFeatured = chipStyle == ChipStyle.POPULAR || chipStyle == ChipStyle.WELCOME_BONUS
  val cardShape = RoundedCornerShape(cornerRadius)

  // Rebuilt only when chipStyle changes. For non-featured cards it is the empty Modifier, so the
  // later then(border) adds nothing.
  val border = remember(chipStyle) {
    if (isFeatured) Modifier.border(
      BorderStroke(2.dp, buttonColor), cardShape
    ) else Modifier
  }

  // The four theme colours are the left-to-right stops of the rainbow background and are used only
  // when rainbowBg is true.
  val backgroundLinearGradients = ColorListHelper.listOfColors(
    AppTheme.colors.hotToddy,
    AppTheme.colors.sunglowEx,
    AppTheme.colors.visVisEx,
    AppTheme.colors.oldGold
  )
  val backgroundColor = AppTheme.colors.white

  // Keyed on rainbowBg, it picks either the four-stop horizontal gradient or plain white, both
  // drawn in cardShape so they match the clip.
  val backgroundBrush = remember(rainbowBg) {
    if (rainbowBg) Modifier.background(
      Brush.horizontalGradient(
        backgroundLinearGradients
      ), cardShape
    ) else Modifier.background(
      color = backgroundColor, cardShape
    )
  }

  // For example, POPULAR gives 130dp, and any other non-featured style gives 90dp.
  val heightForStyle = if (isFeatured) featuredCardHeight else cardHeight
  // Shadow comes before clip so the shadow is not cut off. Background and border sit inside the
  // clipped shape, and clickable is applied last so the ripple stays within the rounded corners.
  val cardModifier = modifier
    .fillMaxWidth()
    .height(heightForStyle)
    .shadow(elevation = 4.dp, shape = cardShape)
    .clip(cardShape)
    .then(backgroundBrush)
    .then(border)
    .clickable(onClick = onClicked)

  Box(
    modifier = cardModifier,
  ) {

    // Each featured style has its own gradient-border drawable; null for the rest skips the image.
    val bgResId: Int? = if (chipStyle == ChipStyle.POPULAR) R.drawable.gradient_border_popular
    else if (chipStyle == ChipStyle.WELCOME_BONUS) R.drawable.gradient_border_welcome_bonus
    else null

    if (bgResId != null) {
      // Drawn first in the Box, so it sits behind the content row and is scaled to the card's full
      // height.
      Image(
        painter = painterResource(id = bgResId),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillHeight,
      )
    }

    // The row is centred in the card with 20dp side padding and 8dp gaps between the icon, the
    // text column and the trailing column.
    Row(
      modifier = Modifier
        .align(Alignment.Center)
        .padding(horizontal = 20.dp)
        .fillMaxWidth(),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      // Icon
      Image(
        painter = painterResource(id = btnIconRes),
        contentDescription = null,
        modifier = Modifier.size(56.dp),
      )

      // Texts
      Column(
        modifier = Modifier
          .fillMaxHeight()
          .weight(1f),
      ) {

        // The label is the uppercased resource text and appears above the amount lines.
        if (btnBgColor != null) {
          Row(
            verticalAlignment = Alignment.CenterVertically,
          ) {
            val labelStyle =
              if (isFeatured) AppTheme.typography.DM14sb else AppTheme.typography.DM14wHT
            // Welcome bonus gets a two-colour linear gradient. Other styles get a horizontal
            // gradient with both stops set to buttonColor, which draws as a solid accent fill.
            val labelBrush = if (chipStyle == ChipStyle.WELCOME_BONUS) Brush.linearGradient(
              ColorListHelper.listOfColors(
                AppTheme.colors.welcomeGradientStart,
                AppTheme.colors.welcomeGradientEnd
              )
            ) else Brush.horizontalGradient(
              ColorListHelper.listOfColors(buttonColor, buttonColor)
            )
            // The welcome bonus label is taller than the others
            val labelVerticalPadding = if (chipStyle == ChipStyle.WELCOME_BONUS) 8.dp else 3.dp
            // The shadow and background share a 16dp shape, and the padding is inside them so the
            // pill hugs the single line of text.
            Text(
              text = stringResource(id = btnBgColor).uppercase(),
              modifier = Modifier
                .shadow(
                  elevation = 4.dp,
                  shape = RoundedCornerShape(16.dp),
                  ambientColor = Color.Black,
                  spotColor = Color.Black
                )
                .background(labelBrush, shape = RoundedCornerShape(16.dp))
                .padding(
                  start = 10.dp,
                  top = labelVerticalPadding,
                  end = 10.dp,
                  bottom = labelVerticalPadding
                ),
              color = AppTheme.colors.white,
              maxLines = 1,
              style = labelStyle,
            )
          }
        }

        // It fills the space left under the label, and spacedBy with CenterVertically groups the
        // lines in the vertical middle with 3dp gaps.
        Column(
          modifier = Modifier.fillMaxSize(),
          verticalArrangement = Arrangement.spacedBy(3.dp, Alignment.CenterVertically),
        ) {
          val amountStyle =
            if (isFeatured) AppTheme.typography.featuredAmount else AppTheme.typography.DM12wAA
          // coinsInLottery is inserted as the format argument of promo_coins_amount.
          Text(
            text = stringResource(id = R.string.promo_coins_amount, coinsInLottery),
            color = AppTheme.colors.creamCan,
            maxLines = 1,
            style = amountStyle,
          )

          // The description is omitted when its resource id is null.
          if (btnDescriptionText != null) {
            val descriptionColor = AppTheme.colors.hotPink
            val descriptionStyle =
              if (isFeatured) AppTheme.typography.EB20sb else AppTheme.typography.DM13w400
            // Auto-size steps the font down from the style's own size, never above it. If two
            // lines still overflow, the text ends in an ellipsis.
            BasicText(
              text = stringResource(id = btnDescriptionText),
              style = descriptionStyle,
              overflow = TextOverflow.Ellipsis,
              maxLines = 2,
              color = { descriptionColor },
              autoSize = TextAutoSize.StepBased(maxFontSize = descriptionStyle.fontSize),
            )
          }

          // Either flag alone shows the same expiry string.
          if (promotionBallsExpire || showWhiteFlower) {
            Text(
              text = stringResource(id = R.string.promo_expiry_notice),
              color = AppTheme.colors.creamCan,
              overflow = TextOverflow.Ellipsis,
              maxLines = 2,
              style = AppTheme.typography.DM13w400,
            )
          }
        }
      }

      // This column has no weight, so it takes the width its content needs, and the weighted
      // middle column absorbs whatever remains.
      Column(
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // isNullOrEmpty lets the compiler treat the value as non-null below, and an empty string
        // hides the pill just like null.
        if (!textToAppearInPromoBox.isNullOrEmpty()) {
          val pillStyle =
            if (isFeatured) AppTheme.typography.DM14sb else AppTheme.typography.DM14wHT
          Text(
            text = textToAppearInPromoBox.uppercase(),
            modifier = Modifier
              .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(16.dp),
                ambientColor = Color.Black,
                spotColor = Color.Black
              )
              .background(AppTheme.colors.white, shape = RoundedCornerShape(16.dp))
              .border(BorderStroke(1.dp, buttonColor), RoundedCornerShape(16.dp))
              .padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 3.dp),
            color = buttonColor,
            maxLines = 1,
            style = pillStyle,
          )
        }

        Column(
          modifier = Modifier.fillMaxHeight(),
          verticalArrangement = Arrangement.spacedBy(3.dp, Alignment.CenterVertically),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          // The summary is shown with a line through it above the display text, and null or empty
          // omits it.
          if (!promotionSummary.isNullOrEmpty()) {
            val summaryStyle =
              if (isFeatured) AppTheme.typography.EB20sb else AppTheme.typography.DM13w400
            Text(
              text = promotionSummary,
              color = AppTheme.colors.hotPink,
              textDecoration = TextDecoration.LineThrough,
              maxLines = 1,
              style = summaryStyle,
            )
          }

          // Featured cards use the larger title style. The display text is always shown, limited
          // to one line.
          val displayStyle =
            if (isFeatured) AppTheme.typography.featuredPromoTitle else AppTheme.typography.promoTitle
          Text(
            text = promotionDisplayText,
            color = AppTheme.colors.creamCan,
            maxLines = 1,
            style = displayStyle,
          )
        }
      }
    }
  }
}
