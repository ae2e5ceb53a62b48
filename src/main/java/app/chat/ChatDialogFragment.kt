package app.chat

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalralin.android.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChatDialogFragment : BottomSheetDialogFragment() {
    var callback: AdContext? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val activity: Activity = requireActivity()
        val navigationBarColor: Int = activity.getWindow().getNavigationBarColor()
        (dialog as BottomSheetDialog).window?.setNavigationBarColor(navigationBarColor)
        dialog.setOnShowListener(DialogShowListener(this, 0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewInflate: View = inflater.inflate(R.layout.fragment_dialog_chat_premium_hint, container, false)
        // The callback can come only from a parent fragment that implements AdContext; otherwise
        // creating the view throws, so this dialog must be shown from such a fragment.
        val hasCallback = if (getParentFragment() != null) {
            getParentFragment() is AdContext
        } else {
            false
        }
        if (hasCallback) {
            callback = getParentFragment() as AdContext?
        }
        if (callback == null) {
            throw IllegalArgumentException("Your caller activity or parent fragment must implements OnItemSelectedListener")
        }
        return viewInflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeView = view.findViewById<View?>(R.id.iv_dialog_close)
        val cancelView = view.findViewById<View?>(R.id.tv_dialog_cancel)
        // Both views must exist in the layout; a missing one fails with a NullPointerException.
        closeView!!.setOnClickListener(ViewClickHandler(this, 0))
        cancelView!!.setOnClickListener(ViewClickHandler(this, 1))
    }
}
