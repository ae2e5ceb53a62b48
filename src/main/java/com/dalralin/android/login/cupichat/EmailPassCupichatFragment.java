/*
 * Collects the email and password for the cupichat registration flow. Text watchers on both fields
 * clear that field's error and report to the master dialog listener whether both fields are
 * filled. isDataCorrect runs the full validation and, on success, stores the credentials in the
 * shared UserAuth instance. The listener must be set with setMasterDialogListener before edits are
 * reported.
 */
package com.dalralin.android.login.cupichat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.lib.MyLib;
import app.chat.model.UserProfile;
import com.google.android.material.textfield.TextInputLayout;

public class EmailPassCupichatFragment extends RegisterBaseCupichatFragment {

    private EditText mEtEmail, mEtPassword;
    private TextInputLayout mTilEmail, mTilPassword;
    private MasterDialogInterface mCallback;



    static EmailPassCupichatFragment newInstance(UserProfile userProfile) {
        return new EmailPassCupichatFragment(userProfile);
    }

    private EmailPassCupichatFragment(UserProfile userProfile) {
        super(userProfile);
    }

    public EmailPassCupichatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(getContext(), R.layout.fragment_register_emailpass_cupichat, null);

        mTilEmail = view.findViewById(R.id.til_email);
        mEtEmail = view.findViewById(R.id.et_email);
        mTilPassword = view.findViewById(R.id.til_password);
        mEtPassword = view.findViewById(R.id.et_password);
        setListeners();
        return view;
    }

    @Override
    public boolean isDataEntered() {
        // Only checks that both fields are non-empty; the format rules live in isDataCorrect.
        return !mEtEmail.getText().toString().isEmpty()
                && !mEtPassword.getText().toString().isEmpty();
    }

    @Override
    public boolean isDataCorrect(boolean showErrors) {
        // Trimming comes first because setText fires the email watcher, which clears the email
        // error, so any error set below stays visible.
        mEtEmail.setText(mEtEmail.getText().toString().trim());
        if (showErrors) {
            mTilEmail.setError(null);
            mTilPassword.setError(null);
        }
        String email = mEtEmail.getText().toString();
        boolean emailOk = true;
        // Both fields are checked without an early return, so both errors can show at once.
        if (!MyLib.isEmailValid(email)) {
            if (showErrors) {
                mTilEmail.setError(getString(R.string.register_invalidEmail_error));
                mEtEmail.requestFocus();
            }
            emailOk = false;
        }
        String password = mEtPassword.getText().toString();
        boolean passworkOk = true;
        // Same rule as the main registration screen, 6 to 16 ASCII letters and digits with at
        // least one of each: "pass12" passes and "password" fails.
        if (!password
                .matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]{6,16}$")) {
            if (showErrors) {
                mTilPassword.setError(getString(R.string.register_invalidPassword_error));
                // Focus moves to the password only when the email was fine, so the first bad field
                // gets focus.
                if (emailOk) mEtPassword.requestFocus();
            }
            passworkOk = false;
        }
        boolean res = emailOk && passworkOk;
        // Credentials reach UserAuth only when both are valid, so a failed check leaves any
        // previously stored values as they were.
        if (res) {
            UserAuth.get().setEmail(email);
            UserAuth.get().setPassword(password);
        }
        return res;
    }

    @Override
    public void setMasterDialogListener(MasterDialogInterface callback) {
        mCallback = callback;
    }




    private void setListeners() {

        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                mTilEmail.setError(null);
                checkCompletion();
            }
        });


        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                mTilPassword.setError(null);
                checkCompletion();
            }
        });

    }


    private void checkCompletion() {
        // Edits made before the listener is set are not reported.
        if (mCallback == null) return;
        // Both fields filled sends onReadyToCheck, and either one empty sends onNotReadyToCheck;
        // for example, clearing the password after typing both flips the state back.
        if (isDataEntered()) {
            mCallback.onReadyToCheck();
        }
        else mCallback.onNotReadyToCheck();
    }


}
