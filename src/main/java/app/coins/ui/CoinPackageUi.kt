/*
 * Holds the display data for one coin package in the shop list and gives it value equality over
 * every property. equals checks identity and type first, then compares the twelve properties in
 * declaration order and returns false at the first difference. hashCode folds the same twelve
 * properties, so equal objects hash alike, and toString lists them all.
 */
package app.coins.ui

import app.chat.model.ChipStyle

/**
 * The nullable text and resource fields may be absent; equals treats two nulls as equal, and a
 * null adds 0 to the hash.
 */
class CoinPackageUi(
    override val id: String,
    val coins: Int,
    val price: String,
    val oldPrice: String?,
    val priceTitle: String?,
    val isPendingVisible: Boolean,
    val isConsumeVisible: Boolean,
    val isGradientBackground: Boolean,
    val style: ChipStyle,
    val subTitleResId: Int?,
    val badgeTextResId: Int?,
    val iconResId: Int
) : Identifiable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinPackageUi) return false
        if (id != other.id) return false
        if (coins != other.coins) return false
        if (price != other.price) return false
        if (oldPrice != other.oldPrice) return false
        if (priceTitle != other.priceTitle) return false
        if (isPendingVisible != other.isPendingVisible) return false
        if (isConsumeVisible != other.isConsumeVisible) return false
        if (isGradientBackground != other.isGradientBackground) return false
        if (style != other.style) return false
        if (subTitleResId != other.subTitleResId) return false
        if (badgeTextResId != other.badgeTextResId) return false
        return iconResId == other.iconResId
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next property's hash, and Int overflow wraps
        // silently. On the JVM a Boolean adds 1231 for true and 1237 for false.
        var result = id.hashCode()
        result = result * 31 + coins
        result = result * 31 + price.hashCode()
        result = result * 31 + (oldPrice?.hashCode() ?: 0)
        result = result * 31 + (priceTitle?.hashCode() ?: 0)
        result = result * 31 + isPendingVisible.hashCode()
        result = result * 31 + isConsumeVisible.hashCode()
        result = result * 31 + isGradientBackground.hashCode()
        result = result * 31 + style.hashCode()
        result = result * 31 + (subTitleResId?.hashCode() ?: 0)
        result = result * 31 + (badgeTextResId?.hashCode() ?: 0)
        return result * 31 + iconResId
    }

    override fun toString(): String {
        return "CoinPackageUi(id=" + id + ", coins=" + coins + ", price=" + price + ", oldPrice=" + oldPrice +
            ", priceTitle=" + priceTitle + ", isPendingVisible=" + isPendingVisible +
            ", isConsumeVisible=" + isConsumeVisible + ", isGradientBackground=" + isGradientBackground +
            ", style=" + style + ", subTitleResId=" + subTitleResId + ", badgeTextResId=" + badgeTextResId +
            ", iconResId=" + iconResId + ")"
    }
}
