/*
 * Email and password step of a MasterBaseFragment flow. Every edit clears that field's error and
 * calls checkCompletion, which tells the registered MasterDialogInterface whether both fields are
 * non-empty. The host then calls isDataCorrect to validate, and on success the email and password
 * are stored in UserAuth. The keyboard opens only when the host selects this step through
 * onFragmentSelected.
 */
package com.dalralin.android.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.lib.KeyboardUtils;
import com.dalralin.android.lib.MyLib;
import app.chat.model.UserProfile;
import com.google.android.material.textfield.TextInputLayout;

public class RegisterEmailPassFragment extends MasterBaseFragment {
    private TextInputLayout mTilEmail;
    private EditText mEtEmail;
    private TextInputLayout mTilPassword;
    private EditText mEtPassword;
    private MasterDialogInterface mCallback;

    @NonNull
    static RegisterEmailPassFragment newInstance(UserProfile userProfile) {
        return new RegisterEmailPassFragment(userProfile);
    }

    /**
     * Private, so instances come from newInstance; the public no-argument constructor below
     * remains for recreation by the system.
     */
    private RegisterEmailPassFragment(UserProfile userProfile) {
        super(userProfile);
    }

    public RegisterEmailPassFragment() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_register_emailpass_cupichat, null);
        mTilEmail = view.findViewById(R.id.til_email);
        mEtEmail = view.findViewById(R.id.et_email);
        mTilPassword = view.findViewById(R.id.til_password);
        mEtPassword = view.findViewById(R.id.et_password);
        setListeners();
        mEtEmail.requestFocus();
        return view;
    }

    @Override
    public void onFragmentSelected() {
        KeyboardUtils.showKeyboard(requireActivity());
    }

    @Override
    public boolean isDataEntered() {
        // Checks only that the fields are non-empty, so " " counts as entered; the format is left
        // to isDataCorrect.
        return (!mEtEmail.getText().toString().isEmpty())
                && (!mEtPassword.getText().toString().isEmpty());
    }

    @Override
    public boolean isDataCorrect(boolean bCorrectAllowed) {
        boolean bRet = true;
        // The trim runs before any error is set because this setText fires the email watcher,
        // which clears the email error. The trim also runs when bCorrectAllowed is false.
        mEtEmail.setText(mEtEmail.getText().toString().trim());
        // With bCorrectAllowed false, no error is shown or cleared and focus stays where it is, so
        // the data is checked silently.
        if (bCorrectAllowed) {
            mTilEmail.setError(null);
            mTilPassword.setError(null);
        }

        // email
        String email = mEtEmail.getText().toString();
        if (!MyLib.isEmailValid(email)) {
            if (bCorrectAllowed) {
                mTilEmail.setError(getString(R.string.register_invalidEmail_error));
                mEtEmail.requestFocus();
            }
            bRet = false;
        }

        // password
        String password = mEtPassword.getText().toString();
        // Accepts 6 to 16 ASCII letters and digits with at least one of each: "abc123" passes,
        // while "abcdef" (no digit), "abc12" (5 characters) and "abc12!" (a symbol) fail.
        if (!password.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]{6,16}$")) {
            if (bCorrectAllowed) {
                mTilPassword.setError(getString(R.string.register_invalidPassword_error));
                // Focus moves here only when the email was valid.
                if (bRet) mEtPassword.requestFocus();
            }
            bRet = false;
        }

        // UserAuth is updated only when both fields pass.
        if (bRet) {
            UserAuth.get().setEmail(email);
            UserAuth.get().setPassword(password);
        }
        return bRet;
    }

    @Override
    public void setMasterDialogListener(MasterDialogInterface callback) {
        mCallback = callback;
    }

    private void setListeners() {
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mTilEmail.setError(null);
                checkCompletion();
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mTilPassword.setError(null);
                checkCompletion();
            }
        });
    }

    private void checkCompletion() {
        // Edits made before a listener is set are ignored, and the current state is not reported
        // again when the listener is attached later.
        if (mCallback == null) return;

        if (isDataEntered()) {
            mCallback.onReadyToCheck();
        } else {
            mCallback.onNotReadyToCheck();
        }
    }
}
