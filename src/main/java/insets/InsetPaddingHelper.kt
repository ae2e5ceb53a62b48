/*
 * Stores insets that the caller sets and applies them as padding on applyPadding, keeping the
 * view's own top padding.
 */
package insets

import android.view.View

/** Pads [view] by the system bars' bottom, left and right insets. */
class InsetPaddingHelper(private val view: View) {
    var bottomInset = 0
    var leftInset = 0
    var rightInset = 0

    fun applyPadding() {
        view.setPadding(leftInset, view.paddingTop, rightInset, bottomInset)
    }
}
