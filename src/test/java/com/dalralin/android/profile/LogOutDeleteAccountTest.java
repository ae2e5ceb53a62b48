/*
 * Covers the own profile's settings page and the account page under it. The tests log in and open
 * the profile tab through ProfileEditTest's shared helpers, then tap the card's settings icon.
 * Pages replace the card's child fragment, so each step waits on card.childFragment and its view.
 * Rows are checked through the activity each one starts. Log out and delete account go through a
 * confirm dialog and must end the session and open the start screen.
 */
package com.dalralin.android.profile;

import static com.dalralin.android.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.di.SessionStore;
import app.photos.AdLoaderState;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.feature.presentation.email.EmailActivity;
import com.dalralin.android.main.MainActivity;
import com.dalralin.android.profile.safety.SafetyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The own profile tab's settings page, opened from the card's settings icon: its rows reach the
 * account page (log out, delete account), help, terms and the e-mail screen, and Back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogOutDeleteAccountTest {
    /**
     * Set by openSettingsPage. The delete test looks for this address in the removed-accounts
     * list.
     */
    private String email;
    /**
     * The main screen built by ProfileEditTest's helpers. assertStartScreenOpened reads started
     * activities from it.
     */
    private MainActivity activity;
    /**
     * The own profile tab fragment. Its childFragment tells which page is showing.
     */
    private AdLoaderState card;

    /**
     * Closes the screen that ProfileEditTest's helpers opened, so the next test builds a new one.
     */
    @After
    public void close() {
        ProfileEditTest.closeScreen();
    }

    /** Logs a new user in and taps the own profile card's settings icon. */
    private LanguageSettingsFragment openSettingsPage(String name) throws InterruptedException {
        email = ProfileEditTest.logIn(name);
        card = ProfileEditTest.openProfileTab();
        activity = ProfileEditTest.screen.get();
        activity.findViewById(R.id.iv_settings).performClick();
        // The page is swapped in by a fragment transaction that completes later, so the test waits
        // for both the type and a view.
        waitFor(() -> card.childFragment instanceof LanguageSettingsFragment && card.childFragment.getView() != null);
        return (LanguageSettingsFragment) card.childFragment;
    }

    /** The settings page's account row, as the user taps it. */
    private ProfileFragment2 openAccountPage(String name) throws InterruptedException {
        openSettingsPage(name).requireView().findViewById(R.id.settings_account).performClick();
        waitFor(() -> card.childFragment instanceof ProfileFragment2 && card.childFragment.getView() != null);
        return (ProfileFragment2) card.childFragment;
    }

    /** Confirms the dialog the click opened. */
    private void confirm(int viewId, ProfileFragment2 fragment) {
        // The click posts the dialog, so the looper idles before the latest dialog is read. It
        // idles again after confirming, so the confirmed work runs.
        fragment.requireView().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertStartScreenOpened() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The start screen is named by string, so this check needs no compile-time link to that
        // class.
        assertEquals("com.dalralin.android.login.RegisterOrLoginActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsPageReachesItsScreensAndBackClosesIt() throws Exception {
        LanguageSettingsFragment settings = openSettingsPage("settings");
        // The page has the tab's room, not 0 px under the card.
        assertTrue(settings.requireView().getHeight() > 0);
        settings.requireView().findViewById(R.id.settings_help).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settings.requireView().findViewById(R.id.settings_email).performClick();
        assertEquals(EmailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With a browser on the device, the terms row opens the terms page.
        Intent terms = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dating-app.example/#terms"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(terms, browser);
        settings.requireView().findViewById(R.id.settings_terms).performClick();
        // Only the URI is compared, so the check does not depend on which activity handles it.
        assertEquals(terms.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Back: from the account page to the settings page, then to the card.
        settings.requireView().findViewById(R.id.settings_account).performClick();
        waitFor(() -> card.childFragment instanceof ProfileFragment2 && card.childFragment.getView() != null);
        // Each Back press goes one level up: from the account page to settings, then from settings
        // to the card.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> card.childFragment instanceof LanguageSettingsFragment && card.childFragment.getView() != null);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // An empty container and a visible info layout mean the card shows again instead of a
        // page.
        waitFor(() -> card.fragmentContainer.getChildCount() == 0);
        assertEquals(View.VISIBLE, card.infoLayout.getVisibility());
        // The activity must still be open, so the second Back was used up by the card and did not
        // close the screen.
        assertTrue(activity.getCurrentFragment() == card && !activity.isFinishing());

        // The card's safety center.
        activity.findViewById(R.id.cv_policyCenterSection).performClick();
        assertEquals(SafetyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        ProfileFragment2 fragment = openAccountPage("logout");
        // The name on the account page must match the profile held in the session.
        assertEquals(SessionStore.getInstance().getProfile().displayName,
                ((TextView) fragment.requireView().findViewById(R.id.tv_name)).getText().toString());
        confirm(R.id.btn_logout, fragment);
        // Log out clears both the stored password and the cookies.
        assertNull(SessionStore.getInstance().getPassword());
        assertNull(SessionStore.getInstance().cookies);
        assertStartScreenOpened();
    }

    @Test
    public void deleteAccountRemovesTheUserOnTheServer() throws Exception {
        ProfileFragment2 fragment = openAccountPage("delete");
        confirm(R.id.tv_delete_account, fragment);
        // The answer reaches the screen after the server has deleted the user.
        waitFor(() -> CuApplication.get().preferences().getString("removedAccounts", "").contains(email));
        assertNull(TestBackend.server().publicId(email));
        // The removed list keeps each address wrapped in semicolons, and the check looks for it in
        // that form.
        assertTrue(CuApplication.get().preferences().getString("removedAccounts", "").contains(";" + email + ";"));
        // The stored login e-mail is cleared as well, so the start screen does not fill it in.
        assertNull(CuApplication.get().getPrefs().getString("email", null));
        assertStartScreenOpened();
    }
}
