/*
 * Reports soft keyboard changes of a root view from its global layouts.
 */
package layout

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells [onKeyboardChanged] whether the soft keyboard covers [root]: it counts as shown when the
 * visible frame is more than a quarter shorter than the root. Only changes are reported.
 */
class GlobalLayoutListener(
    private val root: View,
    private val onKeyboardChanged: (Boolean) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Null until the first measured layout, so that first layout is always reported.
     */
    private var keyboardShown: Boolean? = null

    override fun onGlobalLayout() {
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val height = root.height
        if (height == 0) return
        // With a 2000 px root and a 1400 px visible frame, 600 exceeds 500, so the keyboard counts
        // as shown.
        val shown = height - visible.height() > height / 4
        if (shown != keyboardShown) {
            keyboardShown = shown
            onKeyboardChanged(shown)
        }
    }
}
