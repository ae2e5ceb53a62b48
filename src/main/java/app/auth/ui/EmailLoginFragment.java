/*
 * Builds the email-and-password login form. onCreateView inflates the layout, fills both fields
 * from the shared SessionStore, wires text watchers and click listeners, installs the toolbar and
 * reports the screen opening. AuthTextWatcher and LoginClickListener receive this fragment and a
 * kind: 0 for the email field and the submit button, 1 for the password field and the forgot link.
 * That way they reach its public fields directly. setLoading(true) locks the button while a login
 * runs, and LoginResultCallback calls setLoading(false) before it shows an error.
 */
package app.auth.ui;

import app.ads2.AnalyticsEvents;
import app.ads2.PurchaseTracker;
import app.di.SessionStore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dalralin.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public class EmailLoginFragment extends AuthBaseFragment {
    public EditText emailField;
    public TextInputLayout emailLayout;
    public TextView forgotPasswordLink;
    public PasswordResetDialog forgotDialog;
    public MaterialButton submitButton;
    public EditText passwordField;
    public TextInputLayout passwordLayout;
    /**
     * Fetched once when the fragment is constructed, so every read in onCreateView sees the same
     * store object.
     */
    public final SessionStore store = SessionStore.getInstance();

    /**
     * true shows the loading label and disables submit, and false puts back the login label and
     * re-enables it.
     */
    public final void setLoading(boolean bool) {
        if (bool) {
            this.submitButton.setText(R.string._loading);
            this.submitButton.setEnabled(false);
            return;
        }
        this.submitButton.setText(R.string.login_button);
        this.submitButton.setEnabled(true);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The fields are rebuilt from the session store, so the values typed on an earlier attempt
        // come back.
        View inflate = View.inflate(getContext(), R.layout.fragem_x_login, null);
        this.emailLayout = (TextInputLayout) inflate.findViewById(R.id.email_wrapper);
        this.emailField = (EditText) inflate.findViewById(R.id.email_input);
        this.passwordLayout = (TextInputLayout) inflate.findViewById(R.id.password_wrapper);
        this.passwordField = (EditText) inflate.findViewById(R.id.password_input);
        this.submitButton = (MaterialButton) inflate.findViewById(R.id.login_button);
        this.forgotPasswordLink = (TextView) inflate.findViewById(R.id.forget_password_link);
        SessionStore sessionStore = this.store;
        // userId is typed loosely in the store and is cast to String here, so anything else stored
        // in it would throw.
        if (sessionStore.getUserId() != null && !sessionStore.getUserId().isEmpty()) {
            // Only a non-empty stored id is copied in, so an empty or absent id leaves the field
            // as inflated.
            this.emailField.setText(this.store.getUserId());
        }
        SessionStore sessionStore2 = this.store;
        if (sessionStore2.password != null && !((String) sessionStore2.password).isEmpty()) {
            this.passwordField.setText((String) this.store.password);
        }
        this.emailField.addTextChangedListener(new AuthTextWatcher(this, 0));
        this.passwordField.addTextChangedListener(new AuthTextWatcher(this, 1));
        this.submitButton.setOnClickListener(new LoginClickListener(this, 0));
        this.forgotPasswordLink.setOnClickListener(new LoginClickListener(this, 1));
        // The toolbar is re-installed each time the view is created, so returning to this screen
        // puts its own toolbar back as the action bar of the activity in the inherited act field.
        act.setSupportActionBar((Toolbar) inflate.findViewById(R.id.toolbar));
        ActionBar supportActionBar = act.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.show();
            supportActionBar.setTitle("");
        }
        // Reported on every view creation, so coming back to this fragment from the back stack
        // counts as another opening.
        PurchaseTracker.INSTANCE.trackEvent(AnalyticsEvents.INSTANCE.getLogInScreenOpened());
        // When the email is already known, the cursor goes straight to the empty password field.
        // Otherwise it starts at the email field.
        if (!this.emailField.getText().toString().isEmpty() && this.passwordField.getText().toString().isEmpty()) {
            this.passwordField.requestFocus();
        } else {
            this.emailField.requestFocus();
        }
        ((InputMethodManager) requireActivity().getSystemService("input_method")).toggleSoftInput(2, 0);
        return inflate;
    }
}
