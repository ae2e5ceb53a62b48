/*
 * An animator listener that serves two cases, chosen by the constructor used. Built with a weak
 * view reference and a drawable, it sets that drawable as the view's background when the animation
 * starts, but only if the view still exists. Built with an AnimationHost and an
 * AnimationEndListener, it forwards the end event to that listener.
 */
package app.icons

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View
import app.motion.AnimationEndListener
import app.motion.AnimationHost
import java.lang.ref.WeakReference

class DrawableFadeListener : AnimatorListenerAdapter {

    /**
     * Set to 0 for the background case and 1 for the end-forwarding case; target and payload hold
     * different types in each.
     */
    val kind: Int
    val target: Any
    val payload: Any

    constructor(target: WeakReference<*>, drawable: Drawable) : super() {
        kind = 0
        this.target = target
        payload = drawable
    }

    constructor(host: AnimationHost, listener: AnimationEndListener) : super() {
        kind = 1
        payload = host
        target = listener
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            1 -> {
                super.onAnimationEnd(animation)
                (target as AnimationEndListener).onAnimationEnd(animation)
                payload as AnimationHost
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> {
                val view = (target as WeakReference<*>).get() as View?
                if (view != null) {
                    view.background = payload as Drawable
                }
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
