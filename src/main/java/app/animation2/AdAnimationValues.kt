/*
 * Holds a View's alpha and X and Y translation, read directly from a View.
 */
package app.animation2

import android.view.View

data class AdAnimationValues(
    val alpha: Float,
    val translationX: Float,
    val translationY: Float
) {
    constructor(view: View) : this(view.alpha, view.translationX, view.translationY)
}
