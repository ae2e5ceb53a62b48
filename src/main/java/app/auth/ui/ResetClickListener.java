package app.auth.ui;

import android.view.View;

import app.account.ApiClient;

import org.json.JSONObject;

/**
 * The send button of the password reset dialog: asks the backend (PasswordRecovery) to mail a new
 * password, then shows the dialog's answer (DialogRunnable: 0 sent, 1 failed).
 */
public final class ResetClickListener implements View.OnClickListener {
    public final PasswordResetDialog dialog;

    public ResetClickListener(PasswordResetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String email = dialog.emailField.getText().toString().trim();
        dialog.setSubmitLoading(true);
        new Thread(() -> {
            boolean sent;
            try {
                sent = new JSONObject(ApiClient.requestPasswordRecovery(email)).getBoolean("success");
            } catch (Exception e) {
                sent = false;
            }
            if (dialog.isAdded() && dialog.getActivity() != null) {
                dialog.requireActivity().runOnUiThread(new DialogRunnable(dialog, sent ? 0 : 1));
            }
        }).start();
    }
}
