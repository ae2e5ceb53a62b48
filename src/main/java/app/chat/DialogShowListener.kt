package app.chat

import android.content.DialogInterface
import android.widget.FrameLayout
import app.theme3.ThemeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalralin.android.R

/**
 * Sets up the bottom sheet when the dialog appears; mode 0 uses a fixed 300 dp peek height.
 */
class DialogShowListener(
    val fragment: BottomSheetDialogFragment,
    val mode: Int
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        when (mode) {
            0 -> {
                val dialog = di as BottomSheetDialog
                val layout = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                if (layout != null) {
                    val behavior = BottomSheetBehavior.from(layout)
                    behavior.setPeekHeight(ThemeUtils.dpToPx(300), true)
                    behavior.addBottomSheetCallback(DialogSheetCallback(dialog, 0))
                }
                return
            }

            else -> {
                val dialog = di as BottomSheetDialog
                val view = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                if (view != null) {
                    val behavior = BottomSheetBehavior.from(view)
                    // Other modes peek at the sheet's measured height, so it opens showing all its
                    // content.
                    behavior.setPeekHeight(view.measuredHeight, true)
                    behavior.addBottomSheetCallback(DialogSheetCallback(dialog, 2))
                }
            }
        }
    }
}
