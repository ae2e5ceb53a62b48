/*
 * A dialog fragment that asks for an email to reset a password. onCreateDialog inflates the form
 * and fills the email from the "email" argument, or from the SessionStore user id if that argument
 * is absent. It then wires a ClickHandler to the submit button. setSubmitLoading switches that
 * button between a disabled loading label and the enabled send label. It relies on submitButton,
 * so it must only run after onCreateDialog has set it.
 */
package app.auth.ui;

import app.click.ClickHandler;
import app.di.SessionStore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalralin.android.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class PasswordResetDialog extends DialogFragment {
    public EditText emailField;
    public Button submitButton;
    public final SessionStore store = SessionStore.getInstance();

    public final void setSubmitLoading(boolean tap) {
        // true shows the loading text and disables the button, which blocks repeat submits; false
        // restores the send text and enables it.
        if (tap) {
            this.submitButton.setText(R.string._loading);
            this.submitButton.setEnabled(false);
            return;
        }
        this.submitButton.setText(R.string.reset_send);
        this.submitButton.setEnabled(true);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = View.inflate(getContext(), R.layout.dialog_password_reset, null);
        String str = null;
        if (getArguments() != null) {
            str = getArguments().getString("email", null);
        }
        this.emailField = (EditText) inflate.findViewById(R.id.email_input);
        Button button = (Button) inflate.findViewById(R.id.submit_button);
        this.submitButton = button;
        // The dialog starts in the non-loading state, so the button begins enabled with the send
        // label.
        setSubmitLoading(false);
        if (str == null) {
            str = this.store.getUserId();
        }
        this.emailField.setText(str);
        this.submitButton.setOnClickListener(new ClickHandler(this, 23));
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        alertDialogBuilder.setTitle(R.string.reset_dialog_title);
        AlertDialog.Builder builder = alertDialogBuilder.setView(inflate);
        return builder.create();
    }
}
