/*
 * Runs the registration screen: the user picks a gender and an age, types an email and password,
 * and a valid submit goes to UserAuth.registerAsync. On success the activity saves the credentials
 * and search preferences. It then tries to log in at once by fetching auth cookies, setting the
 * server language to the device's and loading the profile, and opens MainActivity if all of these
 * succeed. A LoginFragment dialog, kept under one tag, is the fallback when an email is already
 * stored, when the login button is tapped or when that automatic login fails. Its listener also
 * leads to MainActivity.
 */
package com.dalralin.android.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.dalralin.android.CuApplication;
import com.dalralin.android.FbManager;
import com.dalralin.android.main.MainActivity;
import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.lib.MyLib;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

import timber.log.Timber;

public class RegisterActivity extends MyActivity {

    /**
     * Tag under which the login dialog is added, so the same instance can be found again after the
     * activity is recreated.
     */
    private final String LOGIN_FRAGMENT_TAG = "dlg1";

    private final UserAuth mUserAuth = UserAuth.get();
    /**
     * Overwritten in onCreate, where the simulated tap on the male icon sets it to true before the
     * user chooses anything.
     */
    private boolean mIsMale = false;
    private EditText mEtEmail, mEtAge, mEtPassword;
    private TextInputLayout mTilPassword;
    private Button mBtnRegister, mBtnLogin;
    private LoginFragment mLoginFragment;
    private ImageView mIvLogo;


    public static Intent getStartIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        mIvLogo = findViewById(R.id.iv_logo);
        mBtnLogin = findViewById(R.id.btn_login);
        mEtAge = findViewById(R.id.et_age);
        mEtEmail = findViewById(R.id.et_email);
        mTilPassword = findViewById(R.id.til_password);
        mEtPassword = findViewById(R.id.et_password);
        mBtnRegister = findViewById(R.id.btn_register);
        ImageView ivFemale = findViewById(R.id.iv_female);
        ImageView ivMale = findViewById(R.id.iv_male);
        // The two icons act as a two-way toggle: each handler sets the gender flag and swaps both
        // icons' fills, so exactly one side looks selected.
        ivFemale.setOnClickListener(v -> {
            mIsMale = false;
            ivFemale.setBackgroundResource(R.drawable.border_left_filled);
            ivFemale.setImageResource(R.drawable.ic_female_white);
            ivMale.setBackgroundResource(R.drawable.border_right_empty);
            ivMale.setImageResource(R.drawable.ic_male_red);
        });
        ivMale.setOnClickListener(v -> {
            mIsMale = true;
            ivFemale.setBackgroundResource(R.drawable.border_left_empty);
            ivFemale.setImageResource(R.drawable.ic_female_red);
            ivMale.setBackgroundResource(R.drawable.border_right_filled);
            ivMale.setImageResource(R.drawable.ic_male_white);
        });
        // Applies the male selection through the same handler, so the flag and the icons start out
        // in agreement.
        ivMale.performClick();

        TextView tvDisclaimer = findViewById(R.id.tv_disclaimer);
        tvDisclaimer.setText(R.string.register_disclaimer2_msg);
        tvDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());

        // Starts the button enabled, with its normal label.
        updateRegisterBtn(false);

        // Restore a login fragment
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            // After recreation the fragment manager has already restored the dialog under its tag,
            // and reusing it avoids a second copy on screen.
            mLoginFragment = (LoginFragment) manager.findFragmentByTag(LOGIN_FRAGMENT_TAG);
        }
        if (mLoginFragment == null) {
            mLoginFragment = new LoginFragment();
        }
        // Set on every creation so the callback refers to the current activity instance, which
        // starts MainActivity and finishes itself.
        mLoginFragment.setLoginListener(() -> {
            startActivity(
                    MainActivity.getStartIntent(this));
            finish();
        });
        // A stored email means credentials already exist, so the login dialog is offered straight
        // away. show throws IllegalStateException if the activity state is already saved, and in
        // that case the dialog is simply skipped.
        if (mUserAuth.getEmail() != null) {
            try {
                if (!mLoginFragment.isAdded()) mLoginFragment.show(getSupportFragmentManager(), LOGIN_FRAGMENT_TAG);
            } catch (IllegalStateException ignored) {}
        }

        setListeners();
    }


    @Override
    protected void onResume() {
        super.onResume();
        checkNetworkAvailability();
    }



    private void setListeners() {

        mIvLogo.setOnClickListener(v -> {
            onSecretViewClicked();
        });

        mBtnLogin.setOnClickListener(v -> {
            FbManager.logEvent("register_login_clicked");
            // showNow commits the dialog immediately, so isAdded is already true on a quick second
            // tap and no duplicate is shown.
            if (!mLoginFragment.isAdded()) mLoginFragment.showNow(getSupportFragmentManager(), LOGIN_FRAGMENT_TAG);
        });

        mEtAge.setOnClickListener(v -> {
            showChooseAgeDialog();
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The invalid-password branch below hides the end icon while the error shows, and
                // any edit clears the error and brings the icon back.
                mEtPassword.setError(null);
                mTilPassword.setEndIconVisible(true);
            }
        });


        mBtnRegister.setOnClickListener(v -> {
            FbManager.logEvent("register_register_clicked");

            mEtAge.setError(null);
            mEtEmail.setError(null);
            mEtPassword.setError(null);

            mEtEmail.setText(mEtEmail.getText().toString().trim());

            // The checks run in the order age, email, password, and the first failure marks its
            // field and stops the submit.
            if (mEtAge.getText().toString().isEmpty()) {
                mEtAge.setError(getString(R.string.error_fillField));
                return;
            }

            if (!MyLib.isEmailValid(mEtEmail.getText().toString())) {
                mEtEmail.setError(getString(R.string.register_invalidEmail_error));
                 mEtEmail.requestFocus();
                return;
            }

            // Accepts 6 to 16 ASCII letters and digits with at least one of each: "abc123" passes,
            // "abcdef" fails for lacking a digit, and "abc12!" fails because of the symbol.
            if (!mEtPassword.getText().toString()
                    .matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]{6,16}$")) {
                mTilPassword.setEndIconVisible(false);
                mEtPassword.setError(getString(R.string.register_invalidPassword_error));
                mEtPassword.requestFocus();
                return;
            }

            // Disables the button with a wait label so no second request starts. Each failure path
            // below re-enables it, while full success leaves the screen.
            updateRegisterBtn(true);
            mUserAuth.setEmail(mEtEmail.getText().toString());
            mUserAuth.setPassword(mEtPassword.getText().toString());
            // The age is parsed from the field text, which the age dialog fills with whole numbers
            // such as "25". The same value feeds both the request and the saved search settings
            // below.
            final int age = Integer.parseInt(mEtAge.getText().toString());
            mUserAuth.registerAsync(mIsMale, age, mApp.referrer, mApp.areferrer, new UserAuth.RegisterListener() {

                @Override
                public void onSuccess() {
                    FbManager.logEvent("register_registerSuccess");
                    // The credentials and the search preferences derived from age and gender are
                    // persisted before the finishing check, so they are kept even if the screen is
                    // closing.
                    mUserAuth.saveLoginData();
                    mUserAuth.getSearchParams().setByUserProperties(3, age, mIsMale);
                    mUserAuth.getSearchParams().writeToPrefs();
                    if (isFinishing()) return;
                    // Auto-login is a chain of blocking steps: auth cookies come first, and the
                    // device language and the profile follow only if cookies were obtained.
                    // logined stays true only when both cookies and profile succeed.
                    boolean logined = mUserAuth.getAuthCookiesSync();
                    if (logined) {
                        setLangByDevice();
                        logined = mUserAuth.getUserProfileSync();
                    }
                    if (logined) {
                        FbManager.logEvent("register_autoLoginSuccess");
                        mUserAuth.setAgreeWithTerms();
                        Intent intent = MainActivity.getStartIntent(RegisterActivity.this);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        FbManager.logEvent("register_autoLoginError");
                        // UI updates here go through runOnUiThread, so they reach the main thread
                        // whichever thread delivers the callback.
                        runOnUiThread(() -> {
                            Toast.makeText(RegisterActivity.this,
                                    R.string.register_accountIsCreated_msg, Toast.LENGTH_SHORT).show();
                            if (!mLoginFragment.isAdded()) {
                                // commitAllowingStateLoss lets the login dialog be added even if
                                // the activity state was already saved, instead of throwing.
                                getSupportFragmentManager().beginTransaction()
                                        .add(mLoginFragment, LOGIN_FRAGMENT_TAG)
                                        .commitAllowingStateLoss();
                            }
                            updateRegisterBtn(false);
                        });
                    }
                }

                @Override
                public void onError(String message) {
                    Timber.e(message);
                    FbManager.logEvent("register_registerError");
                    runOnUiThread(() -> {
                        Toast.makeText(RegisterActivity.this,
                                R.string.register_cantRegister_error, Toast.LENGTH_SHORT).show();
                        updateRegisterBtn(false);
                    });
                }

                @Override
                public void onExist() {
                    FbManager.logEvent("register_registerError_accBusy");
                    runOnUiThread(() -> {
                        // onExist means the email is already registered, so the error is shown on
                        // the email field rather than as a toast.
                        mEtEmail.setError(getString(R.string.register_userIsExist_error));
                        mEtEmail.requestFocus();
                        updateRegisterBtn(false);
                    });
                }
            });
        });
    }

    private void setLangByDevice() {
        try {
            // Reads the system locale rather than the app's resources, so a language the app
            // applied earlier does not mask the device setting.
            Locale locale = Resources.getSystem().getConfiguration().locale;
            // getISO3Language gives a three-letter code such as "eng" for English. It throws when
            // no such code exists, and the catch below turns that into the error event.
            boolean langOk = mUserAuth.setLangSync(locale.getISO3Language());
            if (langOk) {
                FbManager.logEvent("register_setDeviceLangSuccess");
                // The app language is switched only after the server has accepted the new
                // language.
                CuApplication.get().applyLangIfNecessary(locale.getISO3Language());
            }
            else FbManager.logEvent("register_setDeviceLangError");
        } catch (Exception ignored) {
            FbManager.logEvent("register_setDeviceLangError");
        }
    }


    /**
     * true shows the wait label and blocks taps; false restores the normal label and enables the
     * button.
     */
    private void updateRegisterBtn(boolean disabled) {
        if (disabled) {
            mBtnRegister.setText(R.string.msg_pleaseWait);
            mBtnRegister.setEnabled(false);
        }
        else {
            mBtnRegister.setText(R.string.register_startNow_action);
            mBtnRegister.setEnabled(true);
        }
    }


    private void showChooseAgeDialog() {
        String currAge = mEtAge.getText().toString();
        // The 82 entries cover ages 18 to 99: index 0 is "18" and index 81 is "99".
        final String[] items = new String[82];
        // Stays -1, meaning nothing is preselected, when the field is empty or holds a value
        // outside the list; otherwise it marks the current age.
        int selected = -1;
        for (int i = 0; i < 82; i++) {
            items[i] = String.valueOf(i + 18);
            if (items[i].equals(currAge)) selected = i;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.register_age_title)
                .setSingleChoiceItems(items, selected, (dialogInterface, i) -> {
                    mEtAge.setText(items[i]);
                    mEtAge.setError(null);
                    dialogInterface.dismiss();
                })
                .show();
    }

}
