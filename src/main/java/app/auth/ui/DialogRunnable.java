package app.auth.ui;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;


import com.dalralin.android.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Mode 0 runs after the reset email has been sent, and any other value runs after a failure.
 */
public final class DialogRunnable implements Runnable {
    public final int mode;
    public final PasswordResetDialog owner;

    public DialogRunnable(PasswordResetDialog passwordResetDialog, int i) {
        this.mode = i;
        this.owner = passwordResetDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                PasswordResetDialog passwordResetDialog = this.owner;
                // The confirmation is shown only while a context is still attached. The dialog is
                // dismissed either way, and loss of state is allowed because this can run after
                // onSaveInstanceState.
                if (passwordResetDialog.getContext() != null) {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(passwordResetDialog.getContext());
                    alertDialogBuilder.setTitle(R.string.info_title);
                    alertDialogBuilder.setMessage(R.string.info_resetSent);
                    AlertDialog.Builder builder = alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }
                passwordResetDialog.dismissAllowingStateLoss();
                return;
            default:
                PasswordResetDialog passwordResetDialog2 = this.owner;
                // The button is re-enabled so that the user can try again after the error toast.
                passwordResetDialog2.setSubmitLoading(false);
                Toast.makeText(passwordResetDialog2.getActivity(), R.string.error_resetError, 0).show();
                return;
        }
    }
}
