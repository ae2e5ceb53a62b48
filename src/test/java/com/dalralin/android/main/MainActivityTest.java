/*
 * Opens the main screen after a fresh log-in and checks where it lands. The checks cover the
 * default tab, each bottom-bar tab's fragment, the screen a sectionId extra selects, and whether
 * the terms screen is started. setUp starts the backend and logs in a new user before every test.
 * Each test then sets the terms preference that the screen reads and opens it through open, which
 * idles the looper so pending fragment transactions have run.
 */
package com.dalralin.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.chat.ChatFragment;
import app.chat.ChatsFragment;
import app.notice.NoticePagerFragment;
import app.photos.AdLoaderState;
import brivofen.DefaultBrivoFenFragment;
import app.di.SessionStore;
import app.search.SearchResultsFragment;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.profile.terms.TermsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen after log-in: its default tab, switching tabs, the section extra and the terms screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logInNewUser("main");
    }

    private static void agreeWithTerms(boolean agreed) {
        // commit() writes the preference synchronously, so the value is in place before the
        // activity reads it.
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", agreed).commit();
    }

    private static MainActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle()
        // afterwards runs the fragment work that was posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void landsOnTheLikedTabAndSwitchesTabs() {
        agreeWithTerms(true);
        MainActivity main = open(new Intent(CuApplication.get(), MainActivity.class));
        assertTrue(main.getCurrentFragment() instanceof SearchResultsFragment);

        BottomNavigationView nav = main.findViewById(R.id.main_toolbar);
        // tabs and screens are read in pairs by index, so both arrays must stay the same length
        // and in the same order.
        int[] tabs = {R.id.nav_feed, R.id.nav_visitors, R.id.nav_matched, R.id.nav_profile};
        Class<?>[] screens = {AdLoaderState.class, DefaultBrivoFenFragment.class, NoticePagerFragment.class, ChatsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].isInstance(main.getCurrentFragment()));
        }
        // The fragment tagged "2" is still in the manager, but hidden, after the other tabs were
        // chosen; switching tabs hides fragments instead of removing them.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isHidden());
    }

    @Test
    public void sectionExtrasOpenTheirSection() {
        agreeWithTerms(true);
        Intent intent = new Intent(CuApplication.get(), MainActivity.class).putExtra("sectionId", MainActivity.SECTION_PROFILE);
        assertTrue(open(intent).getCurrentFragment() instanceof ChatsFragment);
        // Section 10 with a publicId opens a chat, tagged "sec_int_" followed by that id.
        intent = new Intent(CuApplication.get(), MainActivity.class).putExtra("sectionId", 10).putExtra("publicId", "p1");
        MainActivity main = open(intent);
        assertTrue(main.getCurrentFragment() instanceof ChatFragment);
        assertEquals("sec_int_p1", main.getCurrentFragmentTag());
    }

    @Test
    public void termsNotAgreedOpenTheTermsScreen() {
        agreeWithTerms(false);
        MainActivity main = open(new Intent(CuApplication.get(), MainActivity.class));
        boolean terms = false;
        // Every started activity is drained, because others may be started before the terms
        // screen; intents without a component are skipped.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            terms |= next.getComponent() != null && next.getComponent().getClassName().equals(TermsActivity.class.getName());
        }
        assertTrue(terms);
    }
}
