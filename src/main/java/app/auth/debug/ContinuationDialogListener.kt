/*
 * Both callbacks resume with kind == 0. The answer therefore depends only on the kind the listener
 * was built with, not on which event fires or which button index arrives.
 */
package app.auth.debug

import android.content.DialogInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes a dialog's waiting caller: kind 0 (the confirm button) with true, kind 1 (the dialog
 * cancelled) with false.
 */
class ContinuationDialogListener(
    val continuation: Continuation<Boolean>,
    val kind: Int,
) : DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        continuation.resume(kind == 0)
    }

    override fun onCancel(dialog: DialogInterface?) {
        continuation.resume(kind == 0)
    }
}
