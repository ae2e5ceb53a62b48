/*
 * Pads the view by whichever window insets its type mask selects, and returns the insets
 * unconsumed so child views still receive them.
 */
package app.codec

import android.view.View
import android.view.WindowInsets

class InsetsPaddingListener(@JvmField val typeMask: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(selfView: View, windowInsets: WindowInsets): WindowInsets {
        val insets = windowInsets.getInsets(typeMask)
        selfView.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        return windowInsets
    }
}
