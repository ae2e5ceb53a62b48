/*
 * Applies each animation frame's integer value both as the nav badge's alpha and as the alpha
 * component of the fixed color, so the badge and its background fade together. navBadge must be
 * non-null for every frame, or the !! throws.
 */
package app.main

import android.animation.ValueAnimator
import androidx.core.graphics.ColorUtils
import com.dalralin.android.main.MainActivity

class ColorFadeListener(
    val activity: MainActivity,
    val color: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val intValue = animation.animatedValue as Int
        val drawable = activity.navBadge!!
        drawable.alpha = intValue
        val fadedColor = ColorUtils.setAlphaComponent(color, intValue)
        activity.navBadge!!.backgroundColor = fadedColor
    }
}
