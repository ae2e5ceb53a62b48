/*
 * Checks that the main screen's update check depends on the version the config names. The helper
 * sets a config override with a chosen version code and loads the settings. It then clears the
 * log, opens the main screen and gives the delayed check time to run. It reports whether PlayCore
 * logged the expected error for the update request. tearDown resets both shared config values, so
 * later tests see the defaults.
 */
package com.dalralin.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.di.AppConfig;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A config that names a newer version than the manifest's makes the main screen ask Play for an
 * update (with no store here Play answers as with none: API not available); an older one does not.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateCheckTest {
    @After
    public void tearDown() {
        // AppConfig.INSTANCE lives for the whole JVM, so both the override and the version code
        // are reset here to keep them out of other tests.
        AppConfig.INSTANCE.setJsonOverrides(null);
        AppConfig.INSTANCE.setActualVersionCode(-1);
    }

    /** Opens the main screen with a config naming this version, as the debug config constructor applies it; true if Play was asked. */
    private static boolean playAskedWithConfigVersion(int actualVersionCode) throws Exception {
        AppConfig.INSTANCE.setJsonOverrides(new JSONObject().put("actual_version_code", actualVersionCode));
        // The overrides only take effect once the settings are loaded again.
        AppConfig.INSTANCE.loadRemoteSettings();
        // The log is cleared before each screen opens, so the second call cannot see the first
        // call's PlayCore line.
        ShadowLog.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup().get();
        // The check is posted a second after the screen starts.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertFalse(main.isFinishing());
        assertTrue(main.getCurrentFragment() != null);
        // The error line appears only if the update service was actually asked, so its presence is
        // how the test tells that Play was asked.
        return ShadowLog.getLogs().stream().anyMatch(l -> "PlayCore".equals(l.tag) && l.msg.contains("AppUpdateService : onError(-9)"));
    }

    @Test
    public void aNewerConfigVersionAsksPlayForAnUpdateAnOlderOneDoesNot() throws Exception {
        TestBackend.start();
        TestBackend.logInNewUser("update");
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        CuApplication app = CuApplication.get();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // With the manifest version fixed at 206, the two calls below name 207, which should ask,
        // and 205, which should not.
        assertEquals(206, version);

        assertTrue(playAskedWithConfigVersion(version + 1));
        assertFalse(playAskedWithConfigVersion(version - 1));
    }
}
