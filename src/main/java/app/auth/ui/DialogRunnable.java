/*
 * Runs one of two follow-ups for the PasswordResetDialog held in the owner's delegate field,
 * chosen by mode. Mode 0 reports that the reset was sent and closes the dialog; any other value
 * re-enables the submit button and shows an error toast. The delegate is cast without a check, so
 * it must hold a PasswordResetDialog.
 */
package app.auth.ui;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ads.MultiInterfaceDelegate;
import app.ads.dispatch.DialogClickHandler;

import com.dalralin.android.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class DialogRunnable implements Runnable {
    public final int mode;
    public final MultiInterfaceDelegate owner;

    public DialogRunnable(MultiInterfaceDelegate multiInterfaceDelegate, int i) {
        this.mode = i;
        this.owner = multiInterfaceDelegate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                PasswordResetDialog passwordResetDialog = (PasswordResetDialog) this.owner.delegate;
                // The info dialog is only built while the fragment still has a context, but the
                // reset dialog is dismissed either way.
                if (passwordResetDialog.getContext() != null) {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(passwordResetDialog.getContext());
                    alertDialogBuilder.setTitle(R.string.info_title);
                    alertDialogBuilder.setMessage(R.string.info_resetSent);
                    AlertDialog.Builder builder = alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogClickHandler(passwordResetDialog, 3));
                    builder.show();
                }
                // dismissAllowingStateLoss lets the dialog close even after its state has been
                // saved.
                passwordResetDialog.dismissAllowingStateLoss();
                return;
            default:
                // Every nonzero mode lands here. For example, mode 1 restores the send button and
                // shows the toast only if an activity is still attached.
                PasswordResetDialog passwordResetDialog2 = (PasswordResetDialog) this.owner.delegate;
                passwordResetDialog2.setSubmitLoading(false);
                if (passwordResetDialog2.getActivity() != null) {
                    Toast.makeText(passwordResetDialog2.getActivity(), R.string.error_resetError, 0).show();
                }
                return;
        }
    }
}
