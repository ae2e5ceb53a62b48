package com.dalralin.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.account.ApiClient;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;

import net.AdErrorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The own profile's account page: log out ends the session, delete account removes the user on the server. */
@RunWith(RobolectricTestRunner.class)
public class LogOutDeleteAccountTest {
    private StubServer server;
    private String email;
    private HelpActivity activity;

    /** Signs a new user in and shows the account page, as the own profile does. */
    private ProfileFragment2 openAccountPage(String name) {
        server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        store.appContext = CuApplication.get();
        email = name + System.nanoTime() + "@example.com";
        assertTrue(AdErrorFactory.INSTANCE.authorizeByUrl(store, ApiClient.register(true, email, "secret1", null, null, 30)));
        store.setUserId(email);
        activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ProfileFragment2 fragment = new ProfileFragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Confirms the dialog the click opened. */
    private void confirm(int viewId, ProfileFragment2 fragment) {
        fragment.requireView().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertStartScreenOpened() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalralin.android.login.RegisterOrLoginActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutEndsTheSession() {
        ProfileFragment2 fragment = openAccountPage("logout");
        assertEquals(SessionStore.getInstance().getProfile().displayName,
                ((TextView) fragment.requireView().findViewById(R.id.tv_name)).getText().toString());
        confirm(R.id.btn_logout, fragment);
        assertNull(SessionStore.getInstance().getPassword());
        assertNull(SessionStore.getInstance().cookies);
        assertStartScreenOpened();
    }

    @Test
    public void deleteAccountRemovesTheUserOnTheServer() throws InterruptedException {
        ProfileFragment2 fragment = openAccountPage("delete");
        confirm(R.id.tv_delete_account, fragment);
        // The answer reaches the screen after the server has deleted the user.
        for (int i = 0; i < 100 && !CuApplication.get().preferences().getString("removedAccounts", "").contains(email); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(server.publicId(email));
        assertTrue(CuApplication.get().preferences().getString("removedAccounts", "").contains(";" + email + ";"));
        assertNull(CuApplication.get().getPrefs().getString("email", null));
        assertStartScreenOpened();
    }
}
