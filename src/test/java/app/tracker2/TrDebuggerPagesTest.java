/*
 * Starts the tracker as a first install on a given fake device and waits until the stub server
 * logs its install and alive. Then it opens the tracker debugger's pages and reads what they show.
 * The show helper puts a page in directly as the activity's content. The tap helper clicks
 * TrDebuggerActivity's bottom bar, and page() finds the visible page as the child of the nav host
 * fragment. The test page sends a purchase, answers whoami itself in stub mode, and switches the
 * backend mode back to prod.
 */
package app.tracker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalralin.android.CuApplication;
import com.dalralin.android.StartApp;
import com.dalralin.android.TestBackend;
import com.dalralin.android.R;
import com.fenlavik.tracker.debugger.TrDebuggerActivity;
import com.fenlavik.tracker.debugger.TrHomeFragment;
import com.fenlavik.tracker.debugger.TrLogFragment;
import com.fenlavik.tracker.debugger.TrStatFragment;
import com.fenlavik.tracker.debugger.TrTestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The tracker debugger's home, stat and test pages show what the tracker sent to the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TrDebuggerPagesTest {
    /** Starts the tracker as a first start on the device and returns its install's guid once the alive is sent. */
    private static String startTracker(StubServer server, String device) throws Exception {
        CuApplication app = CuApplication.get();
        // A different ANDROID_ID for each test makes the start look like a new device, and the
        // server's install line ends with that id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        StartApp.supplyPlayReferrer(app, "utm_source=google-play&utm_medium=organic");
        app.initialize(null);
        // The install line reads "install", the guid, then the device, so field 1 of the split is
        // the guid. Waiting for that guid's alive line means the start has finished.
        String guid = TrackerTest.await(server, l -> l.startsWith("install ") && l.endsWith(" " + device)).split(" ")[1];
        TrackerTest.await(server, l -> l.equals("alive " + guid));
        return guid;
    }

    @Test
    public void homeAndStatPagesShowTheSentInstall() throws Exception {
        startTracker(TestBackend.start(), "device-2");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        TrHomeFragment home = show(activity, new TrHomeFragment());
        long sent = Tracker.INSTANCE.getInstallManager().getInstallSentTime();
        // The sent time is formatted with the same flags the page's text is expected to hold, so
        // the two can be compared as strings.
        String sentText = DateUtils.formatDateTime(activity, sent, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
        String data = home.binding.sdkDataText.getText().toString();
        // A sent time above zero shows the install was sent, and the text is the failure message.
        assertTrue(data, sent > 0 && data.contains("installSentTime=" + sentText));
        String config = home.binding.sdkConfigText.getText().toString();
        assertTrue(config, config.contains(Tracker.INSTANCE.getSdkConfig().getProdDomain()));

        TrStatFragment stat = show(activity, new TrStatFragment());
        String counts = stat.binding.textView.getText().toString();
        assertTrue(counts, counts.contains("INSTALL_SUCCESS = "));
    }

    @Test
    public void debuggerScreenShowsItsPagesFromItsBottomBar() {
        TestBackend.start();
        CuApplication.get().initialize(null);
        TrDebuggerActivity activity = Robolectric.buildActivity(TrDebuggerActivity.class).setup().get();
        assertTrue("it opens on the home page", page(activity) instanceof TrHomeFragment);
        assertTrue(tap(activity, R.id.tr_log) instanceof TrLogFragment);
        assertTrue(tap(activity, R.id.tr_stat) instanceof TrStatFragment);
        assertTrue(tap(activity, R.id.tr_test) instanceof TrTestFragment);
        assertTrue(tap(activity, R.id.tr_home) instanceof TrHomeFragment);
        // The home page is the start of the navigation, so navigating up returns false.
        assertTrue("the start page has nothing to go up to", !activity.onSupportNavigateUp());
    }

    @Test
    public void testPageSendsAPurchaseAndInStubModeAnswersWhoamiItself() throws Exception {
        StubServer server = TestBackend.start();
        String guid = startTracker(server, "device-4");
        TrDebuggerActivity activity = Robolectric.buildActivity(TrDebuggerActivity.class).setup().get();
        TrTestFragment test = (TrTestFragment) tap(activity, R.id.tr_test);
        // The paused checkbox is the prod choice, and it starts out checked.
        assertTrue("prod is checked", test.binding.paused.isChecked());

        test.binding.shown.performClick();
        // The purchase answer shows up on the page after the click returns, so the test polls for
        // it.
        TestBackend.waitFor(() -> test.binding.debugText.getText().toString().equals("purchaseResponse=PurchaseResponse(success=true)"));
        // The order id comes from the view model so that it can be matched against the server's
        // log line.
        String order = test.getViewModel().getPurchaseInfo().getOrderId();
        assertTrue(server.log().toString(), server.log().contains("tracker-purchase " + guid + " test_product " + order));

        // In stub mode the tracker answers whoami in the app: nothing more reaches the server.
        test.binding.expired.performClick();
        assertTrue(test.binding.expired.isChecked() && !test.binding.paused.isChecked());
        // The whoami lines are counted before the click; in stub mode that count must stay the
        // same afterwards.
        long whoamis = server.log().stream().filter(l -> l.startsWith("whoami ")).count();
        test.binding.clicked.performClick();
        TestBackend.waitFor(() -> test.binding.debugText.getText().toString().startsWith("whoAmIResponse=WhoAmIResponse(success=true, sourceId=1, campaignId=0"));
        assertEquals(whoamis, server.log().stream().filter(l -> l.startsWith("whoami ")).count());
        test.binding.paused.performClick();
        // Checking paused again sets the tracker's backend type back to MODE_PROD.
        assertEquals(BackendType.MODE_PROD, Tracker.INSTANCE.getSdkConfig().getBackendType());
    }

    private static Fragment tap(TrDebuggerActivity activity, int item) {
        activity.binding.bottomNav.findViewById(item).performClick();
        // Idling lets the navigation run before the new page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return page(activity);
    }

    private static Fragment page(TrDebuggerActivity activity) {
        // The nav host is found in the activity's manager, and the current page sits in the nav
        // host's child manager under the same id.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // A page that was added but is not resumed and visible fails here.
        assertTrue(page != null && page.isResumed() && page.requireView().isShown());
        return page;
    }

    private static <T extends Fragment> T show(FragmentActivity activity, T page) {
        // commitNow attaches the page at once, and idling then lets its view fill in before the
        // test reads the binding.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
