package com.dalralin.android.firebase_auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.facebook.FacebookActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The auth debugger opens with its toolbar as the action bar and its page in the nav host; the
 * page shows the signed-in Firebase user, fetches its id token and signs it out; its Facebook step
 * gets the Facebook SDK's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthDebuggerActivityTest {
    @Test
    public void opensItsPageWhoseStepsRun() throws Exception {
        TestBackend.start();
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

        // The Facebook step opens the Facebook SDK's login screen (the manifest's FacebookActivity),
        // which the host starts; its answer (no Facebook app or account here: no token) reaches the page.
        activity.findViewById(R.id.bt_getFacebookAccessToken).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, login).setup().get();
        TestBackend.waitFor(facebook::isFinishing);
        shadowOf(activity).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        TestBackend.waitFor(() -> "facebookAccessToken=null".equals(ShadowToast.getTextOfLatestToast()));
    }
}
