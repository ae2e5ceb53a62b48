/*
 * Gives the app a Play referrer before initialize and waits until it has parsed the referrer into
 * referrer, referrerEmail and referrerUrl. It then signs up by email through
 * RegisterOrLoginActivity and checks that the stub server stored the same raw referrer for the new
 * account.
 */
package app.tracker2;

import static org.junit.Assert.assertEquals;


import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.StartApp;
import com.dalralin.android.TestBackend;
import com.dalralin.android.login.LoginFlowTest;
import com.dalralin.android.login.RegisterOrLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The Play install referrer reaches the application through the tracker's events, and registration sends it. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void playReferrerIsKeptByTheAppAndSentWithTheRegistration() throws Exception {
        StubServer server = TestBackend.start();
        CuApplication app = CuApplication.get();
        // The email and url parameters are percent-encoded; the assertions below expect them
        // decoded, with %40 as @ and %2F as a slash.
        String referrer = "utm_source=x&email=a%40b.c&url=https%3A%2F%2Fexample.com%2Fp%3Fq%3D1";
        StartApp.supplyPlayReferrer(app, referrer);

        app.initialize(null);
        // Parsing finishes some time after initialize, so the test waits on the last field before
        // reading the others.
        TestBackend.waitFor(() -> app.referrerUrl != null);
        assertEquals(referrer, app.referrer);
        assertEquals("a@b.c", app.referrerEmail);
        assertEquals("https://example.com/p?q=1", app.referrerUrl);

        // The store gets the application context before the activity is built, so the sign-up it
        // starts can run.
        SessionStore.getInstance().appContext = app;
        RegisterOrLoginActivity activity = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
        String email = "ref" + System.nanoTime() + "@example.com";
        LoginFlowTest.signUpByEmail(activity, email);
        TestBackend.waitFor(() -> server.log().contains("register " + email));
        assertEquals(referrer, server.referrer(email));
    }
}
