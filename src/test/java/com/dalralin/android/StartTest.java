package com.dalralin.android;

import android.content.Intent;
import android.os.Looper;

import app.account.ApiClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.di.SessionStore;
import app.search.SearchResultsFragment;
import com.dalralin.android.login.RegisterOrLoginActivity;
import com.dalralin.android.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher opens the register-or-login screen, or logs the saved user in by itself. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void newProcess() throws Exception {
        TestBackend.start();
        // A new start has no session store yet: it is made again from what the app saved.
        Field instance = SessionStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** What an earlier run saved (by the session store's own save), before the new run's session store reads it. */
    private void saved(String email, String password) throws Exception {
        SessionStore.getInstance().setUserId(email);
        SessionStore.getInstance().setPassword(password);
        SessionStore.getInstance().saveCredentials();
        newProcess();
    }

    /** Starts the launcher and returns the screen it opens. */
    static Intent start() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(CuApplication.get()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the launcher opened no screen");
    }

    @Test
    public void withNoSavedUserTheStartOpensRegisterOrLogin() throws Exception {
        Intent next = start();
        assertEquals("com.dalralin.android.login.RegisterOrLoginActivity", next.getComponent().getClassName());
        // Its welcome page, with its buttons' texts, the logo and the disclaimer.
        RegisterOrLoginActivity screen = Robolectric.buildActivity(RegisterOrLoginActivity.class, next).setup().get();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("welcome"));
        assertEquals(screen.getString(R.string.label_signUpWithEmail), ((TextView) screen.findViewById(R.id.btn_signUpWithEmail)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_logo_text)).getDrawable());
        assertEquals(screen.getString(R.string.label_disclaimer), ((TextView) screen.findViewById(R.id.tv_disclaimer)).getText().toString());
    }

    @Test
    public void theNextStartLogsTheSavedUserIn() throws Exception {
        saved("next@example.com", "secret1");
        ApiClient.register(true, "next@example.com", "secret1", null, null, 30);
        Intent next = start();
        assertEquals("com.dalralin.android.main.MainActivity", next.getComponent().getClassName());
        assertEquals("next@example.com", SessionStore.getInstance().getProfile().getUserId());
        assertNotNull(SessionStore.getInstance().cookies);
        // No tab was asked for: the main screen opens on its default section, the liked list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getCurrentFragment() instanceof SearchResultsFragment);
    }

    @Test
    public void aWrongSavedPasswordFallsBackToRegisterOrLogin() throws Exception {
        saved("stale@example.com", "changed1");
        ApiClient.register(true, "stale@example.com", "secret1", null, null, 30);
        assertEquals("com.dalralin.android.login.RegisterOrLoginActivity", start().getComponent().getClassName());
    }
}
