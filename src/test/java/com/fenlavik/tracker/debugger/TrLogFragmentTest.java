/*
 * Tests the tracker debugger's log page inside a bare FragmentActivity under Robolectric, with the
 * lines logged through the shared Tracker.INSTANCE. One test checks that lines logged before and
 * after the page is added both reach its text view; the other checks that a logged line is still
 * there after the activity is recreated.
 */
package com.fenlavik.tracker.debugger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tracking.Tracker;

/** The tracker debugger's log page lists what the tracker logged, and each line logged while it is open. */
@RunWith(RobolectricTestRunner.class)
public class TrLogFragmentTest {
    @Test
    public void listsTheTrackerLog() {
        // Logged before the page exists, so the page must show earlier log lines too, not only new
        // ones.
        Tracker.INSTANCE.logInfo("installRequest=first");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrLogFragment page = new TrLogFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // Logged after commitNow, so this line can only reach the page while it is already shown.
        Tracker.INSTANCE.logInfo("whoAmIResponse=second");
        shadowOf(Looper.getMainLooper()).idle();

        String text = ((TextView) page.binding.textView).getText().toString();
        assertTrue(text, text.contains("installRequest=first"));
        assertTrue(text, text.contains("whoAmIResponse=second"));
    }

    @Test
    public void keepsItsLinesWhenThePhoneTurns() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TrLogFragment(), "log").commitNow();
        Tracker.INSTANCE.logInfo("aliveRequest=new");
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the page is looked up again by its "log" tag rather than kept from
        // before.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        TrLogFragment page = (TrLogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("log");
        String text = ((TextView) page.binding.textView).getText().toString();
        assertTrue(text, text.contains("aliveRequest=new"));
    }
}
