/*
 * Turns a dialog cancel into an action chosen by mode. Modes 0 and 1 finish the handler's
 * activity, and mode 2 first sets RESULT_OK. Any other mode cancels the target as a WebDialog.
 */
package com.dalralin.android.purchase

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import com.facebook.internal.WebDialog

/**
 * The target is cast according to mode, so a mode that does not match the target's type throws
 * ClassCastException.
 */
class DialogCancelHandler(private val target: View.OnCreateContextMenuListener, private val mode: Int) :
    DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface?) {
        when (mode) {
            0 -> (target as PurchaseResultHandler).activity!!.finish()
            1 -> (target as PurchaseResultHandler).activity!!.finish()
            2 -> {
                (target as PurchaseResultHandler).run {
                    activity!!.setResult(Activity.RESULT_OK)
                    activity!!.finish()
                }
            }
            else -> (target as WebDialog).cancel()
        }
    }
}
