package com.dalralin.android.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.di.AppConfig;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;
import com.dalralin.android.TestFirebase;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A newer version named by the config makes the main screen ask Play for an update; with no store here it answers as with none. */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateCheckTest {
    @After
    public void tearDown() {
        AppConfig.INSTANCE.setActualVersionCode(-1);
    }

    @Test
    public void theUpdateCheckWithNoStoreLeavesTheMainScreenAsItIs() throws Exception {
        TestBackend.start();
        TestFirebase.start();
        TestBackend.logInNewUser("update");
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        CuApplication app = CuApplication.get();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
        AppConfig.INSTANCE.setActualVersionCode(6);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // The check is posted a second after the screen starts.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        MainActivity main = controller.get();
        assertFalse(main.isFinishing());
        assertTrue(main.getCurrentFragment() != null);
    }
}
