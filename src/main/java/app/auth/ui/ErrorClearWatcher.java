/*
 * Clears the error on one input of EmailPasswordFragment after each edit: the email layout for
 * mode 0, the password layout for any other mode. It then asks the fragment to refresh its button.
 */
package app.auth.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class ErrorClearWatcher implements TextWatcher {
    public final int mode;
    public final EmailPasswordFragment owner;

    public ErrorClearWatcher(EmailPasswordFragment emailPasswordFragment, int mode) {
        this.mode = mode;
        this.owner = emailPasswordFragment;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // Only afterTextChanged acts, so the error is cleared once the edited text is in place.
        switch (this.mode) {
            case 0:
                this.owner.emailLayout.setError(null);
                EmailPasswordFragment.updateButton(this.owner);
                return;
            default:
                this.owner.passwordLayout.setError(null);
                EmailPasswordFragment.updateButton(this.owner);
                return;
        }
    }
}
