/*
 * Holds the root LinearLayout, the two buttons and the message EditText of the feedback reason
 * layout under fixed field names. getRoot returns the LinearLayout, as the ViewBinding contract
 * requires.
 */
package app.feedback

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of fragment_feedback_reason, written by hand: the root, the cancel and send buttons
 * and the message input, under the names ReasonFragment and its listeners read.
 */
class FragmentFeedbackReasonBinding(
    @JvmField val b: LinearLayout,
    @JvmField val c: Button,
    @JvmField val d: Button,
    @JvmField val e: EditText
) : ViewBinding {
    override fun getRoot(): View = b
}
