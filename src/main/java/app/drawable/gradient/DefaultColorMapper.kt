package app.drawable.gradient

import android.content.res.ColorStateList

/**
 * Maps a color state list to its default color, or null when there is none.
 */
object DefaultColorMapper : (ColorStateList?) -> Int? {
    override fun invoke(colors: ColorStateList?): Int? {
        // Returns null for a null list; otherwise yields the list's default color.
        return colors?.defaultColor
    }
}
