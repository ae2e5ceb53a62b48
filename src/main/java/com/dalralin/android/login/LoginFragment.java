/*
 * Email and password login screen. onCreateView builds the form, prefills it from the credentials
 * saved in UserAuth and wires the listeners. The login button runs login(), which validates
 * through isDataCorrect (storing the values in UserAuth on success), disables the button and
 * starts UserAuth.authAsync. Success saves the login data and hands control to the host through
 * onLoginSuccess. Failure restores the button and shows an error dialog chosen by the error code.
 * The forgot-password link opens a reset dialog as a child fragment.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.analytic.AnalyticManager;
import com.dalralin.android.analytic.AnalyticsEventsKt;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.lib.KeyboardUtils;
import com.dalralin.android.lib.MyLib;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Pair;

import timber.log.Timber;

public class LoginFragment extends BaseAuthFragment {
    /**
     * Shared UserAuth instance that holds the entered credentials and runs authAsync.
     */
    private final UserAuth mUserAuth = UserAuth.get();
    private TextInputLayout mTilEmail;
    private EditText mEtEmail;
    private TextInputLayout mTilPassword;
    private EditText mEtPassword;
    private MaterialButton mBtnLogin;
    private TextView forgotPass;
    /**
     * Created on the first forgot-password click and reused on later clicks.
     */
    private ResetPassFragment mResetPassFragment;

    @NonNull
    static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_login, null);
        mTilEmail = view.findViewById(R.id.til_email);
        mEtEmail = view.findViewById(R.id.et_email);
        mTilPassword = view.findViewById(R.id.til_password);
        mEtPassword = view.findViewById(R.id.et_password);
        mBtnLogin = view.findViewById(R.id.btn_login);
        forgotPass = view.findViewById(R.id.tv_forgotPass);

        // заполняем email из сохраненных данных
        if (mUserAuth.getEmail()!=null && !mUserAuth.getEmail().isEmpty()) {
            mEtEmail.setText(mUserAuth.getEmail());
        }
        // заполняем пароль из сохраненных данных
        if (mUserAuth.getPassword() != null && !mUserAuth.getPassword().isEmpty()) mEtPassword.setText(mUserAuth.getPassword());

        setListeners();

        // The layout's toolbar becomes the activity's action bar, with an empty title and the home
        // arrow shown.
        mAct.setSupportActionBar(view.findViewById(R.id.toolbar));
        ActionBar bar = mAct.getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowHomeEnabled(true);
            bar.setTitle("");
        }

        AnalyticManager.logEvent(AnalyticsEventsKt.EVENT_LOG_IN_SCREEN_OPENED);

        // Focus goes to the password only when an email is present but the password is empty, e.g.
        // a saved email with no saved password; in every other case, including both fields filled,
        // the email field gets focus.
        if (!mEtEmail.getText().toString().isEmpty()&&mEtPassword.getText().toString().isEmpty()) {
            mEtPassword.requestFocus();
        } else {
            mEtEmail.requestFocus();
        }

        // Opens the soft keyboard for whichever field received focus above.
        KeyboardUtils.showKeyboard(requireActivity());
        return view;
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
                // The email error is cleared on any change, including programmatic setText calls
                // such as the trim in login().
                mTilEmail.setError(null);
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
                // Same for the password field's error.
                mTilPassword.setError(null);
            }
        });

        mBtnLogin.setOnClickListener(v -> {
            AnalyticManager.logEvent(AnalyticsEventsKt.EVENT_LOG_IN_FINISH_CLICKED);
            CuApplication.get().registerUserAction();
            login();
        });


        forgotPass.setOnClickListener(v -> {
            FbManager.logEvent("login_forgotPassword_clicked");
            AnalyticManager.logEvent(AnalyticsEventsKt.EVENT_LOG_IN_FORGOT_PASS_CLICKED);
            CuApplication.get().registerUserAction();

            // The dialog receives the email text present at the first click; later clicks reuse
            // that instance.
            if (mResetPassFragment == null) {
                mResetPassFragment = ResetPassFragment.newInstance(mEtEmail.getText().toString());
            }
            // Showing is skipped while the dialog is already added, so repeated taps do not open a
            // second copy under the tag dlg1.
            if (!mResetPassFragment.isVisible() && !mResetPassFragment.isAdded()) {
                mResetPassFragment.show(getChildFragmentManager(), "dlg1");
            }
        });
    }

    private void login() {
        // When CuApplication.sIsDebugMode is set, an empty email fills both fields with fixed test
        // values, and an empty password alone gets the test password, so the button works with
        // blank fields.
        if (CuApplication.sIsDebugMode) {
            if (mEtEmail.getText().toString().equals("")) {
                mEtEmail.setText("tester@mail.example");
                mEtPassword.setText("PASSWORD_PLACEHOLDER");
            } else if (mEtPassword.getText().toString().equals("")) {
                mEtPassword.setText("PASSWORD_PLACEHOLDER");
            }
        }
        mEtEmail.setText(mEtEmail.getText().toString().trim());
        mTilEmail.setError(null);
        mTilPassword.setError(null);
        // On invalid input the errors set by isDataCorrect stay visible and no request is made.
        if (!isDataCorrect()) {
            return;
        }

        // The button is disabled while the request is pending, so a second tap cannot start
        // another authAsync.
        updateLoginBtn(true);

        mUserAuth.authAsync(false, new UserAuth.LoginListener() {
            @Override
            public void onSuccess() {
                FbManager.logEvent("login_loginSuccess");
                // The result may arrive after the fragment was removed; in that case nothing
                // beyond the analytics event runs.
                if (!isAdded()) return;
                // Applies the language from the logged-in user's profile, then saves the login
                // data and hands control to the host.
                CuApplication.get().applyLangIfNecessary(mUserAuth.getUserProfile().language);
                mUserAuth.saveLoginData();
                mUserAuth.checkSearchParamsSync();
                mAuthFragmentCallBack.onLoginSuccess();
            }

            @Override
            public void onError(int errCode) {
                FbManager.logEvent("login_loginError");
                Timber.e("errCode=" + errCode);
                // UI changes are posted to the main thread and skipped once the fragment is no
                // longer added.
                if (isAdded() && getActivity() != null)
                    mAct.runOnUiThread(() -> {
                        updateLoginBtn(false);
                        showErrDialog(errCode);
                    });
            }
        });
    }

    private void showErrDialog(final int errCode) {
        String errMsg;
        String reason;
        // Codes 1 to 3 each get their own message and analytics reason; any other code, e.g. 0 or
        // 5, gets the generic message with the reason "unknown".
        switch (errCode) {
            case 1:
                FbManager.logEvent("login_deletedAccError");
                errMsg = getString(R.string.login_deleted_error);
                reason = "deleted";
                break;
            case 2:
                FbManager.logEvent("login_credentialsError");
                errMsg = getString(R.string.login_incorrectCredentials_error);
                reason = "incorrect_login_or_password";
                break;
            case 3:
                FbManager.logEvent("login_noNetworkError");
                errMsg = getString(R.string.login_noNetwork_error);
                reason = "no_internet";
                break;
            default:
                FbManager.logEvent("login_otherError");
                errMsg = getString(R.string.login_otherProblem_error);
                reason = "unknown";
        }
        // Each failure is reported once with its reason and then shown in a dialog whose OK button
        // only dismisses it.
        AnalyticManager.logEvent(AnalyticsEventsKt.EVENT_AUTHORIZATION_FAILED, new Pair<>("auth_fail_reason", reason));
        new MaterialAlertDialogBuilder(mAct)
                .setTitle(R.string.register_loginError_error)
                .setMessage(errMsg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }


    /**
     * true shows the wait text and disables the button; false restores the login label and
     * re-enables it.
     */
    private void updateLoginBtn(boolean bInProgress) {
        if (bInProgress) {
            mBtnLogin.setText(R.string.msg_pleaseWait);
            mBtnLogin.setEnabled(false);
        } else {
            mBtnLogin.setText(R.string.login_login_action);
            mBtnLogin.setEnabled(true);
        }
    }


    /**
     * Both checks always run, so both fields can show an error at once. Focus goes to the first
     * invalid field, email before password. The values are copied into UserAuth only when both
     * checks pass.
     */
    private boolean isDataCorrect() {
        boolean bRet = true;
        // email
        String email = mEtEmail.getText().toString();
        if (!MyLib.isEmailValid(email)) {
            mTilEmail.setError(getString(R.string.register_invalidEmail_error));
            mEtEmail.requestFocus();
            bRet = false;
        }
        // password
        String password = mEtPassword.getText().toString();
        // The password only has to contain a non-blank character: "   " fails, but a passing value
        // is stored as typed, e.g. " pw " keeps its spaces.
        if (password.trim().equals("")) {
            mTilPassword.setError(getString(R.string.error_fillField));
            if (bRet) mEtPassword.requestFocus();
            bRet = false;
        }
        if (bRet) {
            // сохраняем email, password
            UserAuth.get().setEmail(email);
            UserAuth.get().setPassword(password);
        }
        return bRet;
    }
}
