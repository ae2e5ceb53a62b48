/*
 * Groups a fixed set of 37 Compose TextStyle values into one immutable data class, so a theme can
 * pass them around as a single object.
 */
package app.theme2

import androidx.compose.ui.text.TextStyle

/**
 * Every field is required and none has a default. copy can replace single styles, and componentN
 * and constructor order follow the declaration order, where w500_20 comes after the w400 group and
 * w700_20 comes before w700_18.
 */
data class AppTypography(
    val w500_12: TextStyle,
    val w500_14: TextStyle,
    val w500_16: TextStyle,
    val w500_18: TextStyle,
    val w500_24: TextStyle,
    val w300_14: TextStyle,
    val w400_10: TextStyle,
    val w400_12: TextStyle,
    val w400_14: TextStyle,
    val w400_16: TextStyle,
    val w400_18: TextStyle,
    val w400_20: TextStyle,
    val w400_25: TextStyle,
    val w500_20: TextStyle,
    val w500_25: TextStyle,
    val w600_16: TextStyle,
    val w700_12: TextStyle,
    val w700_13: TextStyle,
    val w700_14: TextStyle,
    val w700_15: TextStyle,
    val w700_16: TextStyle,
    val w700_20: TextStyle,
    val w700_18: TextStyle,
    val w700_22: TextStyle,
    val w700_24: TextStyle,
    val w700_25: TextStyle,
    val w800_12: TextStyle,
    val w800_16: TextStyle,
    val w800_18: TextStyle,
    val w800_20: TextStyle,
    val w800_24: TextStyle,
    val w800_28: TextStyle,
    val w800_34: TextStyle,
    val w800_35: TextStyle,
    val w800_40: TextStyle,
    val w800_42: TextStyle,
    val w800_48: TextStyle
)
