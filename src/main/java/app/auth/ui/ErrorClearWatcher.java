package app.auth.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This watcher clears the field's error as the user types and then re-evaluates the button. Mode 0
 * watches email, and any other value watches password.
 */
public final class ErrorClearWatcher implements TextWatcher {
    public final int mode;
    public final EmailPasswordFragment owner;

    public ErrorClearWatcher(EmailPasswordFragment emailPasswordFragment, int i) {
        this.mode = i;
        this.owner = emailPasswordFragment;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                EmailPasswordFragment emailPasswordFragment = this.owner;
                emailPasswordFragment.emailLayout.setError(null);
                // The error is cleared before updateButton runs, so the button state does not see
                // the stale error.
                EmailPasswordFragment.updateButton(emailPasswordFragment);
                return;
            default:
                EmailPasswordFragment emailPasswordFragment2 = this.owner;
                emailPasswordFragment2.passwordLayout.setError(null);
                EmailPasswordFragment.updateButton(emailPasswordFragment2);
                return;
        }
    }
}
