/*
 * Runs the register-or-login screen against the stub server: sign-up by e-mail, install id or
 * Firebase token, log in by e-mail, its refusals, and password reset. setUp starts the stub
 * server, clears the session's user, password and cookies so every test starts logged out, and
 * builds a new screen. The helpers tap through the screen the way a user would and then idle the
 * main looper so each step's UI work runs. waitFor polls for results that come back from
 * background requests. Success is checked by the next started activity, the stub server's log
 * lines and saved state; refusals are checked by the dialog, toast or field error the app shows.
 */
package com.dalralin.android.login;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.account.ApiClient;
import app.auth.ui.EmailLoginFragment;
import app.auth.ui.RegisterFragment;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register (by email, install id or Firebase token), log in, its refusals (wrong password, empty
 * email, Facebook with no account) and password reset through the register-or-login screen, against
 * the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private StubServer server;
    private RegisterOrLoginActivity activity;

    @Before
    public void setUp() {
        server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        store.appContext = CuApplication.get();
        // A user, password or cookie left by an earlier test would make the screen act logged in.
        store.setUserId(null);
        store.setPassword(null);
        store.cookies = null;
        activity = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
    }

    /**
     * Polls up to 400 times, 50 ms apart, so about 20 s. The main looper is idled before each
     * check so callbacks posted from background work have run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not done in 20 s");
    }

    private Intent nextScreen() throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private EmailLoginFragment openLogin(String email, String password) {
        // The sign-in tap adds the login fragment under the tag "login"; idling commits it before
        // it is looked up.
        activity.findViewById(R.id.tv_signIn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EmailLoginFragment login = (EmailLoginFragment) activity.getSupportFragmentManager().findFragmentByTag("login");
        login.emailField.setText(email);
        login.passwordField.setText(password);
        return login;
    }

    /** Goes through the sign-up pages (the age, then e-mail and password) and sends them. */
    public static void signUpByEmail(RegisterOrLoginActivity activity, String email) throws InterruptedException {
        RegisterFragment register = toTheEmailPage(activity);
        ((EditText) activity.findViewById(R.id.emailField)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordField)).setText("secret12");
        register.binding.btnNext.performClick();
    }

    /** Opens the sign-up by e-mail and goes through its age page (25) to the e-mail page. */
    private static RegisterFragment toTheEmailPage(RegisterOrLoginActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btn_signUpWithEmail).performClick();
        // Idles so the register fragment is in place before its next button is used.
        shadowOf(Looper.getMainLooper()).idle();
        RegisterFragment register = activity.registerFragment;
        register.binding.btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) register.binding.viewPager.findViewById(R.id.spinner)).setSelection(7);
        // Waits for the pager to reach page index 2, the e-mail page, which happens after the age
        // is chosen.
        waitFor(() -> register.binding.viewPager.getCurrentItem() == 2);
        return register;
    }

    @Test
    public void registerByEmailCreatesTheUserAndOpensMain() throws Exception {
        signUpByEmail(activity, "new@example.com");
        // Checked on the field the sign-up filled, after it was sent.
        assertTrue("the password is masked", ((EditText) activity.findViewById(R.id.passwordField)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("com.dalralin.android.main.MainActivity", nextScreen().getComponent().getClassName());
        // The stub server logs each registration as "register" followed by the e-mail.
        assertTrue(server.log().contains("register new@example.com"));
        assertEquals(25, SessionStore.getInstance().getProfile().age);
    }

    @Test
    public void theSignUpGoesOnAfterTheScreenIsRecreated() throws Exception {
        // The controller is kept so the same screen can be recreated below.
        ActivityController<RegisterOrLoginActivity> screen = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup();
        activity = screen.get();
        toTheEmailPage(activity);
        // Turned, the screen comes back on the e-mail page, and the sign-up goes on from there.
        activity = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.emailField)).setText("turned@example.com");
        ((EditText) activity.findViewById(R.id.passwordField)).setText("secret12");
        // The next button is enabled again after recreation, so the restored page can send the
        // sign-up.
        assertTrue(activity.registerFragment.binding.btnNext.isEnabled());
        activity.registerFragment.binding.btnNext.performClick();
        assertEquals("com.dalralin.android.main.MainActivity", nextScreen().getComponent().getClassName());
        assertTrue(server.log().contains("register turned@example.com"));
        assertEquals(25, SessionStore.getInstance().getProfile().age);
    }

    /** Goes through the pages of the registration shown: the method page, then the age (25). */
    private RegisterFragment methodAndAge(int methodButton) throws InterruptedException {
        // Expects the register fragment to be shown already by the caller's tap.
        RegisterFragment register = activity.registerFragment;
        // The method button picks how to register; next then leads to the age page.
        activity.findViewById(methodButton).performClick();
        register.binding.btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) register.binding.viewPager.findViewById(R.id.spinner)).setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        return register;
    }

    @Test
    public void registerByInstallIdOpensMain() throws Exception {
        // With an install config and a unique install id set, the install-id method can register.
        CuApplication.get().installConfig = new Object();
        CuApplication.get().installGuid = "guid" + System.nanoTime();
        activity.findViewById(R.id.btn_signUpWithEmail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        methodAndAge(R.id.btnByGuid).binding.btnNext.performClick();
        assertEquals("com.dalralin.android.main.MainActivity", nextScreen().getComponent().getClassName());
        // The install-id registration uses the e-mail made of the install id, "@" and the app's
        // e-mail domain.
        assertTrue(server.log().contains("register " + CuApplication.get().installGuid + "@" + CuApplication.emailDomain));
    }

    @Test
    public void aNewFirebaseUserRegistersByItsTokenAndOpensMain() throws Exception {
        // Signs in a Firebase user whose id the stub server has no account for, so the app goes on
        // to register it.
        FirebaseAuth.signInForTest(new FirebaseUser("fb-new", "fb-new"));
        activity.findViewById(R.id.btn_continueWithFacebook).performClick();
        // The register fragment comes up only once the sign-in result is back, hence the wait.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("register") != null);
        methodAndAge(R.id.btnByEmail).binding.btnNext.performClick();
        assertEquals("com.dalralin.android.main.MainActivity", nextScreen().getComponent().getClassName());
        // Firebase registrations are logged as "register-firebase" with an e-mail built from the
        // Firebase user id.
        assertTrue(server.log().contains("register-firebase fb-new@firebase.localhost"));
        // Signs out so later tests find no Firebase user.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void facebookSignInWithNoAccountShowsTheAppsError() throws Exception {
        // With no Firebase user signed in, the app shows an alert whose message starts with its
        // provider error code.
        activity.findViewById(R.id.btn_continueWithFacebook).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("PROVIDER_USER_ERROR"));
    }

    @Test
    public void logInByEmailOpensMain() throws Exception {
        // The account is created straight through the API, so only the login screen is exercised.
        ApiClient.register(true, "in@example.com", "secret1", null, null, 30);
        EmailLoginFragment login = openLogin("in@example.com", "secret1");
        assertTrue("the password is masked", login.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("com.dalralin.android.main.MainActivity", nextScreen().getComponent().getClassName());
        // A successful login saves the e-mail in the app's preferences.
        assertEquals("in@example.com", CuApplication.get().getPrefs().getString("email", null));
    }

    @Test
    public void aWrongPasswordShowsTheAppsError() throws Exception {
        ApiClient.register(true, "bad@example.com", "secret1", null, null, 30);
        openLogin("bad@example.com", "wrong1");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.login_incorrectCredentials_error), message.getText().toString());
        // A refused login starts no other screen.
        assertFalse(shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    public void anEmptyEmailIsRefusedByTheAppsCheck() {
        // The empty e-mail is caught locally, so no wait is needed.
        EmailLoginFragment login = openLogin("", "secret1");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(activity.getString(R.string.login_bad_email), String.valueOf(((TextInputLayout) activity.findViewById(R.id.email_wrapper)).getError()));
        // The submit button stays enabled, since no request was sent.
        assertTrue(login.submitButton.isEnabled());
    }

    @Test
    public void passwordResetSendsTheRequest() throws Exception {
        ApiClient.register(true, "lost@example.com", "secret1", null, null, 30);
        // The analytics count is a static map that lives across tests, so the test compares
        // against the count taken before it starts.
        int reported = resultsReported();
        EmailLoginFragment login = openLogin("lost@example.com", "");
        activity.findViewById(R.id.forget_password_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The forgot-password dialog the link opened; it is null if the link did nothing.
        DialogFragment dialog = login.forgotDialog;
        assertNotNull(dialog);
        ((Button) dialog.getDialog().findViewById(R.id.submit_button)).performClick();
        // The stub server logs each reset request as "recovery" with the e-mail.
        waitFor(() -> server.log().contains("recovery lost@example.com"));
        // On success the dialog closes and an alert with the sent message takes its place.
        waitFor(() -> !dialog.isAdded());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.info_resetSent), message.getText().toString());
        assertEquals(reported + 1, resultsReported());
    }

    @Test
    public void aPasswordResetForAnUnknownEmailIsRefused() throws Exception {
        int reported = resultsReported();
        EmailLoginFragment login = openLogin("nobody@example.com", "");
        activity.findViewById(R.id.forget_password_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button send = login.forgotDialog.getDialog().findViewById(R.id.submit_button);
        send.performClick();
        // The send button is disabled while the request is running.
        assertFalse(send.isEnabled());
        waitFor(() -> activity.getString(R.string.error_resetError).equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the button is enabled again and the dialog stays open.
        assertTrue("the dialog stays for another try", send.isEnabled() && login.forgotDialog.isAdded());
        assertEquals(reported + 1, resultsReported());
    }

    /** How many password reset results the app has reported to its analytics. */
    private static int resultsReported() {
        // Zero until the first result is reported.
        return analytics.Analytics.eventCounts.getOrDefault("forgot_password_send_result", 0);
    }
}
