package holders

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

class TaggedHolder : ViewBinding {
    /** Discriminator describing which constructor variant was used. */
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    constructor(
        nativeButtonContainer: ViewGroup,
        nativeButton: Button?,
        nativeWarningView: View?,
        nativePlaceholderContainer: TextView?,
        kind: Int,
    ) {
        this.kind = kind
        first = nativeButtonContainer
        second = nativeWarningView
        third = nativePlaceholderContainer
    }

    constructor(value1: Any?, value2: Any?, value3: Any?, kind: Int) {
        this.kind = kind
        first = value1
        second = value2
        third = value3
    }

    constructor(root: LinearLayout?, primaryButton: Button?, secondaryButton: Button?, label: TextView?) {
        kind = 14
        first = primaryButton
        second = secondaryButton
        third = label
    }

    // LogActivity reads its two buttons and its log text by name; kind 14 keeps them first, second
    // and third.
    val clear: Any?
        get() = first

    val close: Any?
        get() = second

    val logText: Any?
        get() = third

    // The container kinds keep their root first; kind 14 keeps only its views, so its root is the
    // top of the first button's tree.
    override fun getRoot(): View = if (kind == 14) (first as View).rootView else first as View
}
