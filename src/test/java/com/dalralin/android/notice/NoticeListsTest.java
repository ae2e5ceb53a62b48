/*
 * Checks the notices section of the main screen with real traffic through the test backend. Before
 * the screen opens, two other users act on the logged-in user through the API by swapping the
 * session cookies: one loads the user's album, the other likes the user after the user liked them.
 * The test then selects the notices item in the bottom bar, takes the visitors and matches lists
 * from the pager adapter, and checks tab titles, row text, row height and how often the visitors
 * list redraws. It destroys the activity at the end so its lists stop listening.
 */
package com.dalralin.android.notice;

import static com.dalralin.android.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.ApiClient;
import app.chat.model.ProfileItem;
import app.di.SessionStore;
import app.network.QueueRunnable;
import app.notice.NoticeListFragment;
import app.notice.NoticePagerFragment;
import com.dalralin.android.ActionListener;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The notices tab: its titled tabs; a user who visited shows among the visitors in that list's words, a mutual like among the matches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class NoticeListsTest {
    /** A hot vote (brivofen) for the user, as the signed-in user: a like. */
    private static void like(String publicId) {
        // run() executes the request on the calling thread, so the vote is done when like returns.
        // onError throws, so a failed vote fails the test right away.
        new QueueRunnable(publicId, true, "https://" + CuApplication.apiHost + "/data.svc/brivofen", new ActionListener() {
            public void onSuccess() { }
            public void onError(String message) { throw new AssertionError(message); }
        }, 1).run();
    }

    private static boolean lists(NoticeListFragment list, String publicId) {
        // The adapter is created only once the list fragment has its view, so an early poll
        // answers false instead of throwing.
        if (list.adapter == null) return false;
        for (Object item : list.adapter.items) {
            if (publicId.equals(((ProfileItem) item).id)) return true;
        }
        return false;
    }

    @Test
    public void visitShowsInVisitorsAndMutualLikeInMatches() throws Exception {
        StubServer server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        // A nanoTime suffix keeps both e-mails unique across runs against the same server.
        long n = System.nanoTime();
        String visitor = "visitor" + n + "@example.com";
        String match = "match" + n + "@example.com";
        Object visitorCookies = TestBackend.register(false, visitor, 26);
        Object matchCookies = TestBackend.register(false, match, 29);
        String me = TestBackend.logInNewUser("noticed");
        // The terms flag is set for the logged-in user only after logInNewUser, because the
        // preferences belong to the session.
        store.getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        // Saves the user's own cookies so the finally block can restore them even if a call fails
        // partway.
        Object myCookies = store.cookies;
        String myId = server.publicId(me);
        // The user likes the match first, so the match's like back below makes the like mutual.
        like(server.publicId(match));
        // The other users act through the server's API: one looks at the profile, the other likes back.
        try {
            store.cookies = visitorCookies;
            // Sent with the visitor's cookies, this album load is the visit the visitors list must
            // show.
            app.api.ApiClient.loadAlbum(myId);
            store.cookies = matchCookies;
            like(myId);
        } finally {
            store.cookies = myCookies;
        }

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        ((BottomNavigationView) main.findViewById(R.id.main_toolbar)).setSelectedItemId(R.id.nav_matched);
        shadowOf(Looper.getMainLooper()).idle();
        NoticePagerFragment notices = (NoticePagerFragment) main.getCurrentFragment();
        // The pager adapter appears only after the notices fragment builds its view, so the lists
        // are read only after this wait.
        waitFor(() -> notices.pagerAdapter != null);
        // Index 0 is the visitors list and index 3 the matches list, as the tab titles asserted
        // below confirm.
        NoticeListFragment visitors = (NoticeListFragment) notices.pagerAdapter.fragments[0];
        NoticeListFragment matches = (NoticeListFragment) notices.pagerAdapter.fragments[3];
        // The section's tab strip names its lists; a tap on a tab shows that list.
        TabLayout tabs = notices.requireView().findViewById(R.id.tabLayout);
        assertEquals("Visitors", tabs.getTabAt(0).getText().toString());
        assertEquals("Matches", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(0).view.performClick();
        // Also waits for a laid-out child, because getChildAt(0) below needs a row view, not just
        // an item.
        waitFor(() -> lists(visitors, server.publicId(visitor)) && visitors.recyclerView.getChildCount() > 0);
        // The row says in its own list's words who came and when, and is no taller than it needs.
        View row = visitors.recyclerView.getChildAt(0);
        // Reads "Today" because the visit was made moments earlier in this same test.
        assertEquals("She visited you Today", ((TextView) row.findViewById(R.id.tv_subtitle)).getText().toString());
        // A row must be shorter than a quarter of the list, which catches a row laid out to fill
        // the screen.
        assertTrue(row.getHeight() < visitors.recyclerView.getHeight() / 4);
        // A row without a photo asks for it once: the list settles (it used to redraw without end).
        int[] redrawn = {0};
        // Counts only item change notifications, which is what a row that redraws itself would
        // send.
        visitors.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeChanged(int start, int count) { redrawn[0]++; }
        });
        // About one second of looper time plus real sleeps, so background loads can finish and
        // post their results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("redrawn " + redrawn[0] + " times", redrawn[0] < 3);
        tabs.getTabAt(3).view.performClick();
        waitFor(() -> lists(matches, server.publicId(match)));
        // Tearing the activity down runs the lists' unregistering, so later tests' events do not
        // reach them.
        screen.pause().stop().destroy(); // its lists stop listening
    }
}
