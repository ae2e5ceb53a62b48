package com.dalralin.android.firebase_auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.TestFacebook;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The auth debugger opens with its toolbar as the action bar and its page in the nav host; the
 * page shows the signed-in Firebase user, fetches its id token and signs it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthDebuggerActivityTest {
    @Test
    public void opensItsPageWhoseStepsRun() throws Exception {
        TestBackend.start();
        TestFacebook.start();
        FirebaseAuth.signInForTest(new FirebaseUser("debug-uid", "debug-token"));
        AuthDebuggerActivity activity = Robolectric.buildActivity(AuthDebuggerActivity.class).setup().get();
        assertNotNull("its toolbar is the action bar", activity.getSupportActionBar());
        assertFalse("its graph has nothing to go up to", activity.onSupportNavigateUp());

        TextView firebaseUser = activity.findViewById(R.id.tv_firebaseUserInfo);
        assertEquals("firebaseUser=debug-uid", firebaseUser.getText().toString());
        activity.findViewById(R.id.bt_getFirebaseIdToken1).performClick();
        TestBackend.waitFor(() -> "firebaseIdToken=debug-token".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.bt_logoutFromFirebase).performClick();
        TestBackend.waitFor(() -> "firebaseUser=null".equals(firebaseUser.getText().toString()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
