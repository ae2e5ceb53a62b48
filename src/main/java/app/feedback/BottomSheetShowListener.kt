/*
 * Fully expands the bottom sheet as soon as its dialog is shown. It sets the peek height to the
 * sheet's measured height, so the collapsed height equals the full height.
 */
package app.feedback

import android.content.DialogInterface
import android.widget.FrameLayout
import app.chat.DialogSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog

class BottomSheetShowListener : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        // The cast throws if this listener is attached to any dialog other than a
        // BottomSheetDialog.
        val dialog = dialogInterface as SheetDialog
        val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // If the sheet view is not found, nothing changes.
        sheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            val height = it.measuredHeight
            behavior.setPeekHeight(height, true)
            behavior.addBottomSheetCallback(DialogSheetCallback(dialog, 1))
        }
    }
}
