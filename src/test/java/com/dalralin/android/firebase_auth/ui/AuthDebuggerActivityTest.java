/*
 * Covers the auth debugger screen. On setup its toolbar serves as the action bar, and its
 * navigation graph has nothing to go up to. With a Firebase user signed in for the test, the page
 * shows the uid, shows the id token in a toast, and signs the user out. The Facebook button starts
 * FacebookActivity. That activity's result is handed back to the debugger, and the page then
 * reports a null token. A second test swipes the page up twice with synthetic touch events and
 * taps Male to show that the last controls can be reached by scrolling.
 */
package com.dalralin.android.firebase_auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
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
        // The user must be signed in before the activity starts, so the page's first render shows
        // "firebaseUser=debug-uid".
        FirebaseAuth.signInForTest(new FirebaseUser("debug-uid", "debug-token"));
        AuthDebuggerActivity activity = Robolectric.buildActivity(AuthDebuggerActivity.class).setup().get();
        assertNotNull("its toolbar is the action bar", activity.getSupportActionBar());
        assertFalse("its graph has nothing to go up to", activity.onSupportNavigateUp());

        TextView firebaseUser = activity.findViewById(R.id.tv_firebaseUserInfo);
        assertEquals("firebaseUser=debug-uid", firebaseUser.getText().toString());
        activity.findViewById(R.id.bt_getFirebaseIdToken1).performClick();
        // The token arrives asynchronously and is reported as a toast, so the test waits for the
        // latest toast to match.
        TestBackend.waitFor(() -> "firebaseIdToken=debug-token".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.bt_logoutFromFirebase).performClick();
        // After sign-out the page refreshes its user text to "firebaseUser=null", and FirebaseAuth
        // must then hold no current user.
        TestBackend.waitFor(() -> "firebaseUser=null".equals(firebaseUser.getText().toString()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // The Facebook step opens the Facebook SDK's login screen (the manifest's FacebookActivity),
        // which the host starts; its answer (no Facebook app or account here: no token) reaches the page.
        activity.findViewById(R.id.bt_getFacebookAccessToken).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records the intent the page started instead of launching it; the class name
        // shows it targets FacebookActivity.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        // Runs FacebookActivity on that intent, waits until it finishes, and then passes its
        // result code and data back to the debugger, as the host would.
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, login).setup().get();
        TestBackend.waitFor(facebook::isFinishing);
        shadowOf(activity).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        // With no Facebook app or account available, the answer carries no token, and the page
        // reports "facebookAccessToken=null".
        TestBackend.waitFor(() -> "facebookAccessToken=null".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A touch on the screen at (x, y), at time t in ms. */
    private static void touch(View window, int action, int x, int y, long t) {
        // All events of a gesture share down time 0, and t is the event time, so the moves in one
        // swipe arrive in order.
        MotionEvent event = MotionEvent.obtain(0, t, action, x, y, 0);
        window.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched; idling then runs any work
        // the touch posted, such as a click.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page scrolls: a swipe up brings its last controls on screen, where a tap on Male picks it. */
    @Test
    public void itsLastControlsAreReachedByScrolling() {
        TestBackend.start();
        AuthDebuggerActivity activity = Robolectric.buildActivity(AuthDebuggerActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // Two swipes, at t = 0 and t = 1000. Each goes down at y = 700 and then makes 12 moves,
        // from y = 650 up to y = 100 in steps of 50, at times t + 50 through t + 600. It lifts at
        // y = 100 at t + 900.
        for (int t = 0; t < 2000; t += 1000) {
            touch(window, MotionEvent.ACTION_DOWN, 180, 700, t);
            for (int y = 650; y >= 100; y -= 50) touch(window, MotionEvent.ACTION_MOVE, 180, y, t + 700 - y);
            touch(window, MotionEvent.ACTION_UP, 180, 100, t + 900);
        }
        RadioButton male = activity.findViewById(R.id.rb_male);
        int[] at = new int[2];
        // Reads Male's top-left corner in window coordinates after scrolling; tapping 20 px inside
        // it hits the button only if it is now on screen.
        male.getLocationInWindow(at);
        // Times 3000 and 3050 come after both swipes, so this forms a separate short tap.
        touch(window, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 3000);
        touch(window, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 3050);
        assertTrue(male.isChecked());
    }
}
