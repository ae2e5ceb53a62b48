/*
 * Checks that a like arriving while the main screen is open shows up everywhere it should. The
 * test starts the stub backend, registers a fan, logs in a new user and opens the main screen,
 * then lets it settle. It then sends a like as the fan by briefly swapping the shared session's
 * cookies. Finally it polls the screen until four things hold together: the popup list, the stored
 * liked counter, the bottom bar's badge and the screen's label.
 */
package com.dalralin.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.chat.model.SaveStateRequest;
import app.counters.CounterPref;
import app.di.SessionStore;
import app.network.QueueRunnable;
import com.dalralin.android.ActionListener;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** A like that comes while the main screen is open raises the liked counter, its badge, and shows as a popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class EventCounterTest {

    @Test
    public void newLikeRaisesTheCounterAndShowsAPopup() throws Exception {
        StubServer server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        // The nanosecond suffix makes the fan's address unique to this run, so the registration
        // never meets an account made earlier.
        String fan = "counterfan" + System.nanoTime() + "@example.com";
        Object fanCookies = TestBackend.register(false, fan, 25);
        String me = TestBackend.logInNewUser("counted");
        store.getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.main_toolbar);
        // The screen has settled (its first event fetch and badge update are done) before the like.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }

        Object myCookies = store.cookies;
        // The like has to come from the fan, so the shared store sends the fan's cookies for this
        // one request.
        store.cookies = fanCookies;
        try {
            // Calling run() sends the like on the test thread, so it has reached the server before
            // the polling starts; a failure from the server throws out of onError and fails the
            // test.
            new QueueRunnable(server.publicId(me), true, "https://" + CuApplication.apiHost + "/data.svc/brivofen", new ActionListener() {
                public void onSuccess() { }
                public void onError(String message) { throw new AssertionError(message); }
            }, 1).run();
        } finally {
            // Restored in finally, so even a failed send leaves the logged-in user's session in
            // the shared store for the checks below and for later tests.
            store.cookies = myCookies;
        }
        // The main screen asks for events every 10 s: the liked counter follows the server's, the
        // like shows in the screen's list of popups, and the screen's counter and the bottom bar's
        // badge follow at once, on the tab that is open.
        String fanId = server.publicId(fan);
        // 400 rounds of 100 ms are 40 s of looper time, about four of the 10 s event fetches; the
        // test returns as soon as all four conditions hold at once.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean popup = false;
            // The popup counts only if one of the adapter's items names the fan's public id; every
            // item is cast to SaveStateRequest.
            for (Object o : main.getNotificationsAdapter().items) popup |= fanId.equals(((SaveStateRequest) o).user.id);
            BadgeDrawable badge = bar.getBadge(R.id.nav_matched);
            if (popup && ((CounterPref) store.getCounters().getLikedCounter()).getCount() == 1
                    && badge != null && badge.getNumber() == 1 && "1".contentEquals(main.likedLabel.getText())) return;
            Thread.sleep(25);
        }
        throw new AssertionError("no popup, count or badge for the like");
    }
}
