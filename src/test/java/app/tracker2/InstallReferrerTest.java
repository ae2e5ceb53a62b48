package app.tracker2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import app.auth.ui.RegisterFragment;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.TestFacebook;
import com.dalralin.android.TestFirebase;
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
        TestFirebase.start();
        TestFacebook.start();
        CuApplication app = CuApplication.get();
        String referrer = "utm_source=x&email=a%40b.c&url=https%3A%2F%2Fexample.com%2Fp%3Fq%3D1";
        TrackerTest.supplyPlayReferrer(app, referrer);

        app.initialize(null);
        TestBackend.waitFor(() -> app.referrerUrl != null);
        assertEquals(referrer, app.referrer);
        assertEquals("a@b.c", app.referrerEmail);
        assertEquals("https://example.com/p?q=1", app.referrerUrl);

        SessionStore.getInstance().appContext = app;
        RegisterOrLoginActivity activity = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_signUpWithEmail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RegisterFragment register = activity.registerFragment;
        register.binding.btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) register.binding.viewPager.findViewById(R.id.spinner)).setSelection(7);
        TestBackend.waitFor(() -> register.binding.viewPager.getCurrentItem() == 2);
        String email = "ref" + System.nanoTime() + "@example.com";
        ((EditText) activity.findViewById(R.id.emailField)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordField)).setText("secret12");
        register.binding.btnNext.performClick();
        TestBackend.waitFor(() -> server.log().contains("register " + email));
        assertEquals(referrer, server.referrer(email));
    }
}
