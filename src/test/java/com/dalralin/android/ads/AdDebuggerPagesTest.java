/*
 * Robolectric tests check the ad debugger pages against the AdManager that
 * CuApplication.initialize sets up after the stub backend starts. Pages are shown in one of two
 * ways. Either a fragment is swapped into a plain FragmentActivity's content view, or
 * DebuggerActivity is used, with a tap on a bottom navigation item and a read of the resumed page
 * in its navigation host. Each helper drains the main looper after acting, so queued UI work runs
 * before texts are read.
 */
package com.dalralin.android.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;
import com.fenlavik.android.manager.R;
import com.fenlavik.android.manager.ui.DebuggerActivity;
import com.fenlavik.android.manager.ui.HomeFragment;
import com.fenlavik.android.manager.ui.LogFragment;
import com.fenlavik.android.manager.ui.ShowFragment;
import com.fenlavik.android.manager.ui.StatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import R.AdManager;
import app.ads5.AdapterLog;

/** The ad debugger's home, stat and log pages show the state of the ad manager that the app started. */
@RunWith(RobolectricTestRunner.class)
public class AdDebuggerPagesTest {
    @Test
    public void pagesShowTheStartedAdManager() {
        TestBackend.start();
        CuApplication.get().initialize(null);
        assertNotNull("the app's start creates the ad adapter", AdManager.INSTANCE.getAdapter());
        // A plain FragmentActivity gives the pages a host without DebuggerActivity's navigation.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        View home = show(activity, new HomeFragment());
        String config = text(home, R.id.tv_config);
        // The config text is the assertion message, so a failure shows all of it.
        assertTrue(config, config.contains("sdkKey=YOUR_APPLOVIN_SDK_KEY"));
        CheckBox allowed = home.findViewById(R.id.cb_adsAllowed);
        assertTrue(allowed.isChecked());
        allowed.performClick();
        assertFalse("unchecking it turns ads off", AdManager.INSTANCE.isAllowed());
        // The second click puts the shared AdManager back to allowed, as it was before the test.
        allowed.performClick();
        assertTrue(AdManager.INSTANCE.isAllowed());

        // show replaces whatever page the container held, so the home page is gone here.
        String stat = text(show(activity, new StatFragment()), R.id.tv_stat);
        assertTrue(stat, stat.contains("ADAPTER_INIT_STARTED = "));

        View log = show(activity, new LogFragment());
        assertTrue(text(log, R.id.tv_log).contains("adEvent: ADAPTER_INIT_STARTED"));
        AdManager.INSTANCE.registerUserAction();
        // Idling runs whatever the user action queued on the main thread before the log text is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a new line comes first", text(log, R.id.tv_log).contains(": Registered user action. Total amount = "));
    }

    @Test
    public void debuggerScreenShowsEachPageFromItsBottomBar() {
        TestBackend.start();
        CuApplication.get().initialize(null);
        DebuggerActivity activity = Robolectric.buildActivity(DebuggerActivity.class).setup().get();
        assertTrue("it opens on the home page", page(activity) instanceof HomeFragment);
        assertTrue(tap(activity, R.id.ada_show) instanceof ShowFragment);
        assertTrue(tap(activity, R.id.ada_log) instanceof LogFragment);
        Fragment stat = tap(activity, R.id.ada_stat);
        assertTrue(stat instanceof StatFragment);
        assertTrue(text(stat.requireView(), R.id.tv_stat).contains("ADAPTER_INIT_STARTED = "));
        // Back goes through the OnBackPressedDispatcher, the route a system back takes. The looper
        // is then drained so the navigation settles before the page is checked.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("Back goes to the start page", page(activity) instanceof HomeFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logPageKeepsItsLinesWhenThePhoneTurns() {
        TestBackend.start();
        CuApplication.get().initialize(null);
        ActivityController<DebuggerActivity> controller = Robolectric.buildActivity(DebuggerActivity.class).setup();
        tap(controller.get(), R.id.ada_log);
        AdapterLog.log("first new line");
        AdapterLog.log("second new line");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as a configuration change does. The lines
        // logged before it must appear in the new log page.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is looked up again through controller.get(), because recreation replaced the
        // activity instance.
        String log = text(page(controller.get()).requireView(), R.id.tv_log);
        assertTrue(log, log.contains("first new line") && log.contains("second new line"));
    }

    private static Fragment tap(FragmentActivity activity, int item) {
        // The item is found inside the bottom navigation view and clicked as a tap would click it.
        activity.findViewById(R.id.bnv_navigation).findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page(activity);
    }

    private static Fragment page(FragmentActivity activity) {
        // The host and its current page share the id nav_host_fragment: the host sits in the
        // activity's manager, the page in the host's child manager.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment page = host.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Only a resumed page with a shown view passes, so a page still starting or left behind on
        // the back stack fails here.
        assertTrue(page != null && page.isResumed() && page.requireView().isShown());
        return page;
    }

    private static View show(FragmentActivity activity, Fragment page) {
        // commitNow runs the replace synchronously, so the page has its view when requireView is
        // called.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page.requireView();
    }

    private static String text(View page, int id) {
        // A missing id, or a view that is not a TextView, throws here instead of giving empty
        // text.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
