/*
 * Runs the sign-up screen: the user picks a gender and an age from a list, enters an email and a
 * password, and the register button validates these fields in order and calls
 * UserAuth.registerAsync. On success the listener saves the login data and search settings, then
 * fetches auth cookies, sets the device language and loads the profile. It opens MainActivity when
 * every step passes and falls back to the LoginFragment dialog otherwise. The same dialog opens
 * from the login button, or at start when UserAuth already holds an email. mIsMale and the shared
 * mLoginFragment carry state between the click handlers, the dialog and the register callbacks.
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

import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.main.MainActivity;
import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.ad.Placement;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.debug.DebugManager;
import com.dalralin.android.lib.MyLib;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

import timber.log.Timber;

public class RegisterOldActivity extends MyActivity {
    /**
     * Tag under which the login dialog is added, so a recreated activity finds the restored
     * instance instead of creating a second one.
     */
    private final String LOGIN_FRAGMENT_TAG = "dlg1";
    private final UserAuth mUserAuth = UserAuth.get();

    private EditText mEtAge;
    private EditText mEtEmail;
    private EditText mEtPassword;
    private TextInputLayout mTilPassword;
    private Button mBtnRegister;
    private Button mBtnLogin;
    private ImageView mIvLogo;
    private ImageView ivFemale;
    private ImageView ivMale;
    private LoginFragment mLoginFragment;

    /**
     * Changed only through setGenderState, which onCreate calls with male; the value is sent with
     * registration and stored in the search settings.
     */
    private boolean mIsMale = false;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, RegisterOldActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        mIvLogo = findViewById(R.id.iv_logo_icon);
        mBtnLogin = findViewById(R.id.btn_login);
        mEtAge = findViewById(R.id.et_age);
        mEtEmail = findViewById(R.id.et_email);
        mTilPassword = findViewById(R.id.til_password);
        mEtPassword = findViewById(R.id.et_password);
        mBtnRegister = findViewById(R.id.btn_register);
        ivFemale = findViewById(R.id.iv_female);
        ivMale = findViewById(R.id.iv_male);

        ivFemale.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            setGenderState(false);
        });

        ivMale.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            setGenderState(true);
        });

        // Male is the starting selection, so the two icons and mIsMale agree before any click.
        setGenderState(true);

        TextView btnDisclaimer = findViewById(R.id.tv_disclaimer);
        btnDisclaimer.setText(R.string.registerOld_disclaimer2_msg);
        // LinkMovementMethod makes the links in the disclaimer text respond to taps.
        btnDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());

        updateRegisterBtn(false);

        // After recreation the fragment manager restores the dialog on its own; reusing it by tag
        // keeps a single instance and lets the listener below be attached to it.
        if (savedInstanceState != null) {
            mLoginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
        }
        if (mLoginFragment == null)
            mLoginFragment = new LoginFragment();

        // The listener is set on every onCreate, including on a restored fragment, before the
        // dialog can be shown. On login it starts MainActivity, passing the placement name only
        // when isLucky returns true, and finishes this screen.
        mLoginFragment.setLoginListener(() -> {
            Placement placement = ConfigManager.get().PLACEMENT_INTER_9;
            startActivity(MainActivity.getStartIntent(this, placement.isLucky() ? placement.getName() : null));
            finish();
        });

        // With a stored email the login dialog opens right away. An IllegalStateException from
        // show is caught and ignored, which leaves the dialog unshown.
        if (mUserAuth.getEmail() != null) {
            try {
                if (!mLoginFragment.isAdded()) {
                    mLoginFragment.show(getSupportFragmentManager(), LOGIN_FRAGMENT_TAG);
                }
            } catch (IllegalStateException e) {
            }
        }

        setListeners();
    }

    /**
     * true fills the male half and outlines the female half with a red icon; false does the
     * reverse. mIsMale is set first, so it matches what is drawn.
     */
    private void setGenderState(boolean isMale) {
        mIsMale = isMale;
        if (isMale) {
            ivFemale.setBackgroundResource(R.drawable.border_left_empty);
            ivFemale.setImageResource(R.drawable.ic_female_red);
            ivMale.setBackgroundResource(R.drawable.border_right_filled);
            ivMale.setImageResource(R.drawable.ic_male_white);
        } else {
            ivFemale.setBackgroundResource(R.drawable.border_left_filled);
            ivFemale.setImageResource(R.drawable.ic_female_white);
            ivMale.setBackgroundResource(R.drawable.border_right_empty);
            ivMale.setImageResource(R.drawable.ic_male_red);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, not only on first start.
        checkNetworkAvailability();
    }

    private void setListeners() {
        mIvLogo.setOnClickListener(view -> DebugManager.INSTANCE.registerSecretViewClick(this));

        mBtnLogin.setOnClickListener(v -> {
            FbManager.logEvent("register_login_clicked");
            CuApplication.get().registerUserAction();
            // isAdded guards against adding the dialog twice; showNow commits the transaction
            // immediately.
            if (!mLoginFragment.isAdded()) {
                mLoginFragment.showNow(getSupportFragmentManager(), LOGIN_FRAGMENT_TAG);
            }
        });

        mEtAge.setOnClickListener(view -> {
            CuApplication.get().registerUserAction();
            showChooseAgeDialog();
        });

        // Editing the password clears its error and shows the end icon again, which a failed
        // password check hides.
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mEtPassword.setError(null);
                mTilPassword.setEndIconVisible(true);
            }
        });

        mBtnRegister.setOnClickListener(v -> {
            FbManager.logEvent("register_register_clicked");
            CuApplication.get().registerUserAction();
            // Old errors are cleared first. The checks below run in the order age, email,
            // password, so only the first failing field is marked.
            mEtAge.setError(null);
            mEtEmail.setError(null);
            mEtPassword.setError(null);
            // The trimmed email is written back so that the value checked and the value sent to
            // UserAuth are the same.
            mEtEmail.setText(mEtEmail.getText().toString().trim());        // trim white-spaces

            String age = mEtAge.getText().toString();

            if (age.isEmpty()) {
                mEtAge.setError(getString(R.string.error_fillField));
            } else if (!MyLib.isEmailValid(mEtEmail.getText().toString())) {
                mEtEmail.setError(getString(R.string.register_invalidEmail_error));
                mEtEmail.requestFocus();
            } else if (!mEtPassword.getText().toString().matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]{6,16}$")) {
                mTilPassword.setEndIconVisible(false);
                mEtPassword.setError(getString(R.string.register_invalidPassword_error));
                mEtPassword.requestFocus();
            } else {
                // Disabling the button blocks repeat submissions. Every failure path below enables
                // it again, while the success path leaves this screen.
                updateRegisterBtn(true);

                mUserAuth.setEmail(mEtEmail.getText().toString());
                mUserAuth.setPassword(mEtPassword.getText().toString());
                int age_ = Integer.parseInt(age);

                // The listener's UI changes are posted with runOnUiThread, so they run on the main
                // thread whichever thread calls back.
                mUserAuth.registerAsync(mIsMale, age_, mApp.referrer, mApp.areferrer, new UserAuth.RegisterListener() {
                    @Override
                    public void onSuccess() {
                        FbManager.logEvent("register_registerSuccess");
                        mUserAuth.saveLoginData();
                        mUserAuth.getSearchParams().setByUserProperties(3, age_, mIsMale);
                        mUserAuth.getSearchParams().writeToPrefs();

                        // Login data and search settings are already saved, so a finishing
                        // activity skips only the follow-up calls and the navigation.
                        if (isFinishing()) return;

                        // Each step runs only if the previous one passed, so the profile is
                        // fetched only after the cookies are obtained. setLangByDevice runs
                        // between the two, and its outcome does not change isSuccess.
                        boolean isSuccess = mUserAuth.getAuthCookiesSync();
                        if (isSuccess) {
                            setLangByDevice();
                            isSuccess = mUserAuth.getUserProfileSync();
                        }

                        if (isSuccess) {
                            FbManager.logEvent("register_autoLoginSuccess");
                            mUserAuth.setAgreeWithTerms();

                            Placement placement = ConfigManager.get().PLACEMENT_INTER_8;
                            String placementTag = placement.isLucky() ? placement.getName() : null;
                            Intent intent = MainActivity.getStartIntent(RegisterOldActivity.this, placementTag);
                            startActivity(intent);
                            finish();
                        } else {
                            FbManager.logEvent("register_autoLoginError");
                            runOnUiThread(() -> {
                                // The account exists but automatic login failed, so the login
                                // dialog is offered instead. commitAllowingStateLoss avoids the
                                // exception a plain commit throws once the state has been saved.
                                Toast.makeText(RegisterOldActivity.this, R.string.register_accountIsCreated_msg, Toast.LENGTH_SHORT).show();
                                if (!mLoginFragment.isAdded()) {
                                    getSupportFragmentManager()
                                            .beginTransaction()
                                            .add(mLoginFragment, LOGIN_FRAGMENT_TAG)
                                            .commitAllowingStateLoss();
                                }
                                updateRegisterBtn(false);
                            });
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Timber.e(msg);
                        FbManager.logEvent("register_registerError");
                        runOnUiThread(() -> {
                            Toast.makeText(RegisterOldActivity.this, R.string.register_cantRegister_error, Toast.LENGTH_SHORT).show();
                            updateRegisterBtn(false);
                        });
                    }

                    @Override
                    public void onExist() {
                        // The email is already registered, so the error goes on the email field
                        // rather than in a toast.
                        FbManager.logEvent("register_registerError_accBusy");
                        runOnUiThread(() -> {
                            mEtEmail.setError(getString(R.string.register_userIsExist_error));
                            mEtEmail.requestFocus();
                            updateRegisterBtn(false);
                        });
                    }
                });
            }
        });
    }

    /**
     * Sends the system locale's three-letter ISO 639 language code, for example "eng" for English,
     * and applies it in the app only when setLangSync returns true. Any exception is logged as the
     * error event and swallowed, so registration continues.
     */
    private void setLangByDevice() {
        try {
            Locale locale = Resources.getSystem().getConfiguration().locale;
            boolean isSet = mUserAuth.setLangSync(locale.getISO3Language());
            if (isSet) {
                FbManager.logEvent("register_setDeviceLangSuccess");
                CuApplication.get().applyLangIfNecessary(locale.getISO3Language());
            } else {
                FbManager.logEvent("register_setDeviceLangError");
            }
        } catch (Exception e) {
            FbManager.logEvent("register_setDeviceLangError");
        }
    }

    /**
     * true shows the wait text and disables the button during a request; false restores the start
     * text and enables it.
     */
    private void updateRegisterBtn(boolean while_proccess) {
        if (while_proccess) {
            mBtnRegister.setText(R.string.msg_pleaseWait);
            mBtnRegister.setEnabled(false);
        } else {
            mBtnRegister.setText(R.string.register_startNow_action);
            mBtnRegister.setEnabled(true);
        }
    }

    /**
     * Sets age by user choice.
     */
    private void showChooseAgeDialog() {
        // The list holds MAX_AGE - MIN_AGE + 1 = 82 entries, and index i stands for age i + 18. A
        // current age of "25" preselects index 7. An empty or unmatched value leaves checkedItem
        // at -1, so nothing is preselected.
        final int MIN_AGE = 18;
        final int MAX_AGE = 99;
        String curAge = mEtAge.getText().toString();
        final String[] age = new String[MAX_AGE - MIN_AGE + 1];
        int checkedItem = -1;

        for (int i = 0; i < age.length; i++) {
            age[i] = String.valueOf(i + MIN_AGE);
            if (age[i].equals(curAge))
                checkedItem = i;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.register_age_title)
                .setSingleChoiceItems(age, checkedItem, (dialog, which) -> {
                    // Picking an age fills the field, clears any empty-field error left by a
                    // register attempt, and closes the dialog.
                    mEtAge.setText(age[which]);
                    mEtAge.setError(null);
                    dialog.dismiss();
                })
                .setOnDismissListener(dialog -> {
                    CuApplication.get().registerUserAction();
                })
                .show();
    }
}
