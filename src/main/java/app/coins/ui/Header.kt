/*
 * Marks the header row; the id is fixed, so every Header equals every other Header and all share
 * one hash.
 */
package app.coins.ui

class Header : Identifiable {

    override val id: String = "Header"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Header) return false
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Header(id=$id)"
}
