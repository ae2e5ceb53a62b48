/*
 * Shows the email and password login form, fills it from the stored UserAuth credentials, checks
 * the input and runs an asynchronous sign-in. Tapping login trims the email, clears old errors and
 * validates with isDataCorrect, which also writes valid values into UserAuth. It then puts the
 * button into a waiting state and calls authAsync. On success it applies the profile language,
 * saves the login data, checks search params and notifies the host callback. On error it restores
 * the button and shows a dialog chosen by the error code.
 */
package com.dalralin.android.login.cupichat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralin.android.CuApplication;
import com.dalralin.android.FbManager;
import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.login.ResetPassFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import timber.log.Timber;

public class LoginCupichatFragment extends AuthCupichatFragment {

    /**
     * Created on the first forgot-password tap and reused after that, so it keeps the email that
     * was typed at that first tap.
     */
    private ResetPassFragment mResetPassFragment;
    /**
     * Shared auth state: it is read to fill the form, and isDataCorrect writes to it before
     * authAsync is called.
     */
    private UserAuth mUserAuth = UserAuth.get();

    private TextInputLayout mTilEmail;
    private EditText mEtEmail;
    private TextInputLayout mTilPassword;
    private EditText mEtPassword;
    private MaterialButton mBtnLogin;

    static LoginCupichatFragment newInstance() {
        return new LoginCupichatFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_login_cupichat, null);
        mTilEmail = view.findViewById(R.id.til_email);
        mEtEmail = view.findViewById(R.id.et_email);

        mTilPassword = view.findViewById(R.id.til_password);
        mEtPassword = view.findViewById(R.id.et_password);

        mBtnLogin = view.findViewById(R.id.btn_login);
        TextView tvRegister = view.findViewById(R.id.tv_register);
        TextView tvForgotPass = view.findViewById(R.id.tv_forgotPass);

        view.findViewById(R.id.iv_logo).setOnClickListener(v -> mAct.onSecretViewClicked());

        tvForgotPass.setOnClickListener(v -> {
            FbManager.logEvent("login_forgotPassword_clicked");
            if (mResetPassFragment == null) {
                mResetPassFragment = ResetPassFragment.newInstance(mEtEmail.getText().toString());
            }
            // A DialogFragment can be added only once, so repeated taps must not show this same
            // instance again while it is up.
            if (!mResetPassFragment.isVisible() && !mResetPassFragment.isAdded())
                mResetPassFragment.show(getChildFragmentManager(), "dlg1");
        });

        tvRegister.setOnClickListener(v -> mAuthFragmentCallBack.onGoToRegister());

        // Fields are filled only when a non-empty value is stored; otherwise they keep whatever
        // the layout gives them.
        if (mUserAuth.getEmail() != null && !mUserAuth.getEmail().isEmpty())
            mEtEmail.setText(mUserAuth.getEmail());

        if (mUserAuth.getPassword() != null && !mUserAuth.getPassword().isEmpty())
            mEtPassword.setText(mUserAuth.getPassword());
        // Watchers are attached after the fields are filled, so the setText calls above do not
        // trigger them.
        setListeners();

        return view;
    }

    private void setListeners(){

        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the error that isDataCorrect set on this field.
                mTilEmail.setError(null);
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                mTilPassword.setError(null);
            }
        });

        mBtnLogin.setOnClickListener(view -> login());
    }

    private void login(){

        // In debug mode, empty fields are filled with fixed test credentials. An empty email fills
        // both fields; otherwise only an empty password is filled.
        if (CuApplication.sIsDebugMode) {
            if (mEtEmail.getText().toString().equals("")) {
                mEtEmail.setText("tester@mail.example");
                mEtPassword.setText("PASSWORD_PLACEHOLDER");
            } else if (mEtPassword.getText().toString().equals(""))
                mEtPassword.setText("PASSWORD_PLACEHOLDER");
        }

        // The trimmed email is written back into the field, so validation and the stored value
        // both use it without spaces.
        mEtEmail.setText(mEtEmail.getText().toString().trim());
        mTilEmail.setError(null);
        mTilPassword.setError(null);

        // On invalid input the field errors set by isDataCorrect stay visible, and no request is
        // made.
        if (!isDataCorrect())
            return;

        // The button is disabled so another tap cannot start a second authAsync while this one
        // runs.
        updateLoginBtn(true);

        mUserAuth.authAsync(false, new UserAuth.LoginListener() {
            @Override
            public void onSuccess() {

                FbManager.logEvent("login_loginSuccess");
                // The success event is logged even after detach; the steps below need the fragment
                // to be attached.
                if (!isAdded())
                    return;

                // Order: apply the profile language, save the login data, run the search-params
                // check, then notify the host.
                CuApplication.get().applyLangIfNecessary(mUserAuth.getUserProfile().language);
                mUserAuth.saveLoginData();
                mUserAuth.checkSearchParamsSync();
                mAuthFragmentCallBack.onLoginSuccess();
            }

            @Override
            public void onError(int errCode) {
                FbManager.logEvent("login_loginError");
                Timber.e("errCode=" + errCode);
                if (!isAdded() || getActivity() == null)
                    return;

                // The button reset and the dialog run on the UI thread.
                mAct.runOnUiThread(() -> {
                    updateLoginBtn(false);
                    showErrDialog(errCode);
                });
            }
        });
    }

    private void showErrDialog(int errCode){
        String msg;
        // Maps the code to a logged event and a message: 1 is a deleted account, 2 wrong
        // credentials, 3 no network, and any other value a general problem. For example, errCode 2
        // logs login_credentialsError and shows the incorrect-credentials text.
        switch (errCode){
            case 1:
                FbManager.logEvent("login_deletedAccError");
                msg = getString(R.string.login_deleted_error);
                break;
            case 2:
                FbManager.logEvent("login_credentialsError");
                msg = getString(R.string.login_incorrectCredentials_error);
                break;
            case 3:
                FbManager.logEvent("login_noNetworkError");
                msg = getString(R.string.login_noNetwork_error);
                break;
            default:
                FbManager.logEvent("login_otherError");
                msg = getString(R.string.login_otherProblem_error);
        }
        new MaterialAlertDialogBuilder(mAct)
                .setTitle(R.string.register_loginError_error)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    //utils
    private void updateLoginBtn(boolean loading){
        if (loading) {
            mBtnLogin.setText(R.string.msg_pleaseWait);
            mBtnLogin.setEnabled(false);
        }
        else {
            mBtnLogin.setText(R.string.login_login_action);
            mBtnLogin.setEnabled(true);
        }
    }

    /**
     * Checks both fields and flags every problem at once. The email must pass MyLib.isEmailValid,
     * and the password must not be blank after trimming. Focus goes to the first bad field, so
     * when both are invalid the email keeps focus.
     */
    private boolean isDataCorrect(){

        String email = mEtEmail.getText().toString();
        boolean result = true;

        if (!MyLib.isEmailValid(email)) {
            mTilEmail.setError(getString(R.string.register_invalidEmail_error));
            mEtEmail.requestFocus();
            result = false;
        }

        String password = mEtPassword.getText().toString();
        if (password.trim().equals("")) {
            mTilPassword.setError(getString(R.string.error_fillField));
            if (result)
                mEtPassword.requestFocus();
            result = false;
        }


        // Only fully valid input is written into UserAuth. The password is stored untrimmed;
        // trimming is used only for the blank check.
        if (result){
            UserAuth.get().setEmail(email);
            UserAuth.get().setPassword(password);
        }

        return result;
    }
}
