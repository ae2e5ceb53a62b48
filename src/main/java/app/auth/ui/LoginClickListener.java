/*
 * Handles two buttons of EmailLoginFragment, chosen by mode: 0 submits the email login and any
 * other value opens the password-reset dialog. A submit trims the email and validates both fields.
 * If both pass, it stores the credentials in the SessionStore singleton, puts the fragment into
 * its loading state and hands a LoginResultCallback to the store's network check. The reset path
 * creates a PasswordResetDialog once, prefilled with the current email, and keeps it on the
 * fragment.
 */
package app.auth.ui;

import app.ads2.Analytics;
import app.ads2.AnalyticsEvents;
import app.ads2.PurchaseTracker;
import app.analytics.AnalyticsManager;
import app.di.SessionStore;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.dalralin.android.CuApplication;
import com.dalralin.android.R;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final EmailLoginFragment frag;

    public LoginClickListener(EmailLoginFragment fragment, int i) {
        this.mode = i;
        this.frag = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                EmailLoginFragment loginFragment2 = this.frag;
                PurchaseTracker.INSTANCE.trackEvent(AnalyticsEvents.INSTANCE.getLogInFinishClicked());
                AnalyticsManager.getInstance().trackClick();
                // In debug builds, empty fields are filled with fixed test credentials. A blank
                // email fills both fields; a blank password alone fills only the password.
                if (CuApplication.isDebug) {
                    if (loginFragment2.emailField.getText().toString().equals("")) {
                        loginFragment2.emailField.setText("tester@test.example");
                        loginFragment2.passwordField.setText("<TEST_PASSWORD>");
                    } else if (loginFragment2.passwordField.getText().toString().equals("")) {
                        loginFragment2.passwordField.setText("<TEST_PASSWORD>");
                    }
                }
                EditText editText = loginFragment2.emailField;
                // The trimmed text is written back, so the field, the pattern check and the stored
                // user id all see the same value.
                editText.setText(editText.getText().toString().trim());
                // Old errors are cleared first, so only messages from this attempt remain.
                loginFragment2.emailLayout.setError(null);
                loginFragment2.passwordLayout.setError(null);
                boolean valid = true;
                String email = loginFragment2.emailField.getText().toString();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    loginFragment2.emailLayout.setError(loginFragment2.getString(R.string.login_bad_email));
                    loginFragment2.emailField.requestFocus();
                    valid = false;
                }
                String password = loginFragment2.passwordField.getText().toString();
                // A password of only spaces counts as empty. Focus moves here only if the email
                // passed, so the first bad field keeps the focus.
                if (password.trim().equals("")) {
                    loginFragment2.passwordLayout.setError(loginFragment2.getString(R.string.password_required));
                    if (valid) {
                        loginFragment2.passwordField.requestFocus();
                    }
                    valid = false;
                }
                // Credentials are saved only when both checks pass, and before the network check
                // starts.
                if (valid) {
                    SessionStore.getInstance().setUserId(email);
                    SessionStore.getInstance().password = password;
                }
                if (valid) {
                    loginFragment2.setLoading(true);
                    loginFragment2.store.checkNetwork(new LoginResultCallback(loginFragment2));
                    return;
                }
                return;
            default:
                EmailLoginFragment loginFragment22 = this.frag;
                Analytics.logEvent(null, "login_forgotPassword_clicked");
                PurchaseTracker.INSTANCE.trackEvent(AnalyticsEvents.INSTANCE.getLogInForgotPassClicked());
                AnalyticsManager.getInstance().trackClick();
                // The dialog is created on the first click only. Later clicks reuse it, so its
                // email argument is the field's text at that first click.
                if (loginFragment22.forgotDialog == null) {
                    Bundle bundle = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("email", loginFragment22.emailField.getText().toString()));
                    PasswordResetDialog passwordResetDialog = new PasswordResetDialog();
                    passwordResetDialog.setArguments(bundle);
                    loginFragment22.forgotDialog = passwordResetDialog;
                }
                // Showing is skipped while the dialog is already added or visible, so repeat
                // clicks don't add it twice under the same tag.
                if (!loginFragment22.forgotDialog.isVisible() && !loginFragment22.forgotDialog.isAdded()) {
                    loginFragment22.forgotDialog.show(loginFragment22.getChildFragmentManager(), "dlg1");
                    return;
                }
                return;
        }
    }
}
