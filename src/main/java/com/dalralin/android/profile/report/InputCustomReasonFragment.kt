/*
 * A bottom sheet where the user types a free-text message and then sends it or goes back.
 * onCreateView inflates the binding and adds a watcher that keeps the send button enabled only
 * while the field holds text. It also wires both buttons to the listener given through
 * setActionListener. Each click first registers a user action on the application and then forwards
 * to the listener. Because the click handlers read mActionListener when they fire, the listener
 * can be set before or after the view exists.
 */
package com.dalralin.android.profile.report

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalralin.android.CuApplication
import com.dalralin.android.databinding.FragmentReportInputCustomReasonBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class InputCustomReasonFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: FragmentReportInputCustomReasonBinding
    private var mActionListener: ActionListener? = null

    // ---- FRAGMENT LIFECYCLE --------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. The binding root becomes the fragment's view.
        mBinding = FragmentReportInputCustomReasonBinding.inflate(layoutInflater)
        mBinding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Runs after every edit. For example, deleting the last character leaves length 0
                // and disables the button, while a single space counts as non-empty and enables
                // it.
                mBinding.btnSend.isEnabled = s.isNotEmpty()
            }
        })
        mBinding.btnSend.setOnClickListener {
            CuApplication.get().registerUserAction()
            // Passes the text exactly as typed, untrimmed. The sheet does not dismiss itself here;
            // that is left to the listener.
            mActionListener?.onReasonInputted(mBinding.etMessage.text.toString())
        }

        mBinding.btnBack.setOnClickListener {
            CuApplication.get().registerUserAction()
            mActionListener?.onBackPressed()
        }

        // Starts disabled because the field is empty at creation and the watcher only runs once an
        // edit happens.
        mBinding.btnSend.isEnabled = false
        return mBinding.root
    }

    // ---- API -----------------------------------------------------------------------------------
    fun setActionListener(actionListener: ActionListener?) {
        // Passing null clears the listener, so later clicks only register the user action.
        mActionListener = actionListener
    }

    // ---- INTERFACES ----------------------------------------------------------------------------
    interface ActionListener {
        fun onReasonInputted(message: String)
        fun onBackPressed()
    }

    // ---- COMPANION -----------------------------------------------------------------------------
    companion object {
        @JvmStatic
        fun newInstance(): InputCustomReasonFragment {
            val fragment = InputCustomReasonFragment()
            return fragment
        }
    }
}
