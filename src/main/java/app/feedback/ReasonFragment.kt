/*
 * Shows the message-entry step of the report sheet. onCreateView inflates the layout and looks up
 * the cancel button, the send button and the message input in that order, then builds the binding
 * and stores it in mBinding. It also attaches a text watcher and two FeedbackClickListeners to the
 * bound views. The state field must be set by whoever opens this fragment, because both click
 * actions read it.
 */
package app.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.auth.ui.AuthTextWatcher
import com.dalralin.android.R
import app.misc.DeleteAccountRequest
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as SheetDialogFragment

class ReasonFragment : SheetDialogFragment() {

    /**
     * Set only when onCreateView succeeds, and FeedbackClickListener reads the message input
     * through it.
     */
    lateinit var mBinding: FragmentFeedbackReasonBinding
    var state: DeleteAccountRequest? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated from the fragment's own layoutInflater with no parent, so its
        // root gets no container layout params.
        val layout = layoutInflater.inflate(R.layout.fragment_feedback_reason, null, false)
        // resId always holds the id being looked up, so the exception below names the first view
        // that is missing.
        var resId = R.id.cancel_button
        with(layout) {
            val cancelButton: Button? = ViewBindings.findChildViewById(layout, resId)
            if (cancelButton != null) {
                resId = R.id.send_button
                val sendButton: Button? = ViewBindings.findChildViewById(layout, resId)
                if (sendButton != null) {
                    resId = R.id.message_input
                    val messageInput: EditText? = ViewBindings.findChildViewById(layout, resId)
                    if (messageInput != null) {
                        val binding = layout as LinearLayout
                        (FragmentFeedbackReasonBinding(binding, cancelButton, sendButton, messageInput) as FragmentFeedbackReasonBinding).apply {
                            this@ReasonFragment.mBinding = this
                            // Any edit to the message is passed to AuthTextWatcher with this
                            // fragment and mode 2.
                            messageInput.addTextChangedListener(AuthTextWatcher(this@ReasonFragment, 2))
                            (d as Button).setOnClickListener(FeedbackClickListener(this@ReasonFragment, 0))
                            (c as Button).setOnClickListener(FeedbackClickListener(this@ReasonFragment, 1))
                            // Send starts disabled.
                            sendButton.setEnabled(false)
                            return binding
                        }
                    }
                }
            }
        }
        // This is reached only when one of the three lookups returned null.
        throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(resId))
    }
}
