/*
 * Acts both as an insets listener and as a Boolean callback, and kind decides which side a caller
 * uses. The Boolean side writes one static flag that every instance shares.
 */
package app.dispatch3

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Small callbacks chosen by kind. Kind 12 pads a screen below the status bar, kind 15 pads a view
 * above the system bars (the bottom navigation); kind 22 takes the soft keyboard state reported by a layout listener.
 */
class Observable(@JvmField val kind: Int) : OnApplyWindowInsetsListener, (Boolean) -> Unit {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only kind 12 takes the top inset. Every other kind, not just 15, gets the bottom inset,
        // and the other sides keep their current padding.
        if (kind == 12) view.setPadding(view.paddingLeft, bars.top, view.paddingRight, view.paddingBottom)
        else view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bars.bottom)
        // The insets are returned unchanged, so child views still receive them.
        return insets
    }

    override fun invoke(shown: Boolean) {
        keyboardShown = shown
    }

    companion object {
        /** Whether the soft keyboard covers the main screen, as kind 22 last heard. */
        @JvmStatic
        var keyboardShown = false
    }
}
