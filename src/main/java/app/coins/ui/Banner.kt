/*
 * Marks the banner row in the shop list; its id is always "Banner", so two Banners are equal
 * exactly when their coins match.
 */
package app.coins.ui

class Banner(
    val coins: Int,
) : Identifiable {

    override val id: String = "Banner"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Banner) return false
        if (id != other.id) return false
        return coins == other.coins
    }

    override fun hashCode(): Int = id.hashCode() * 31 + coins

    override fun toString(): String = "Banner(id=$id, coins=$coins)"
}
