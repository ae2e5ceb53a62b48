/*
 * Listens to a bottom sheet and dismisses the dialog once the sheet settles in the hidden state;
 * all other states are ignored.
 */
package app.chat

import android.app.Dialog
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet callback of a sheet dialog: dragging the sheet hidden dismisses the dialog instead
 * of leaving an invisible dialog up.
 */
class DialogSheetCallback(@JvmField val dialog: Dialog, @JvmField val kind: Int) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) dialog.dismiss()
    }

    /**
     * Slide offsets need no handling.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
