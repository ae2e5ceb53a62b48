/*
 * Sends the password reset request from the dialog's send button. The click reads the trimmed
 * e-mail, puts the dialog into its loading state and starts a background thread with the request.
 */
package app.click;

import android.view.View;

import app.ads.MultiInterfaceDelegate;
import app.auth.ui.PasswordResetDialog;
import app.task3.TaskRunnable;

/**
 * A click listener chosen by kind; the kind the tree builds is 23, the send button of the password
 * reset dialog: it asks the backend on a new thread (TaskRunnable 22) to mail a new password, and
 * MultiInterfaceDelegate reports the answer back to the dialog.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // onClick ignores kind and always treats target as a PasswordResetDialog.
        PasswordResetDialog dialog = (PasswordResetDialog) target;
        String email = dialog.emailField.getText().toString().trim();
        dialog.setSubmitLoading(true);
        new Thread(new TaskRunnable(22, email, new MultiInterfaceDelegate(dialog))).start();
    }
}
