package com.dalralin.android.firebase_auth.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.dalralin.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The auth debugger opens with its toolbar as the action bar and its nav host in place. */
@RunWith(RobolectricTestRunner.class)
public class AuthDebuggerActivityTest {
    @Test
    public void opensWithItsToolbar() {
        TestBackend.start();
        AuthDebuggerActivity activity = Robolectric.buildActivity(AuthDebuggerActivity.class).setup().get();
        assertNotNull("its toolbar is the action bar", activity.getSupportActionBar());
        assertFalse("its graph has nothing to go up to", activity.onSupportNavigateUp());
    }
}
