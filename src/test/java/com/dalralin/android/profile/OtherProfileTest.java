/*
 * Runs a flow from the liked-you list to another user's profile. A seeded user logs in to like the
 * test user through the vote endpoint, then the test user logs back in and the main screen opens
 * on the notices section. From the liked list's row the test opens the profile, checks her two
 * photos in the pager and in the full-screen activity, then goes back. It likes her back from the
 * row's badge and takes the like back. Each change is checked on the stub server, and the last one
 * also on the badge's drawable.
 */
package com.dalralin.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.account.ApiClient;
import app.di.SessionStore;
import app.network.QueueRunnable;
import app.notice.NoticeListFragment;
import app.notice.NoticePagerFragment;
import app.notice.NoticeViewHolder;
import app.photos.ProfilePhotosFragment;
import com.dalralin.android.ActionListener;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Another user's profile, opened from the list of who liked the user: her photos, full screen too, and a like back that a second tap takes back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class OtherProfileTest {
    private ActivityController<MainActivity> screen;

    /** The lists of the main screen leave the app's listener registry, as later tests' lists would hear them. */
    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    /**
     * Logs in with a fresh login token and stores the e-mail as the user id, which replaces the
     * session's current user.
     */
    private static void logIn(String email, String password) throws Exception {
        SessionStore store = SessionStore.getInstance();
        store.loginQuery = ApiClient.getLoginToken(email, password);
        assertTrue(store.login());
        store.setUserId(email);
    }

    /** The row of the liked-you list that shows this user, laid out. */
    private static RecyclerView.ViewHolder row(NoticeListFragment list, String name) {
        // The last matching row wins. If no item has this name, the position stays -1.
        int position = -1;
        for (int i = 0; i < list.adapter.items.size(); i++) {
            Object item = list.adapter.items.get(i);
            if (item instanceof app.chat.model.ProfileItem && name.equals(((app.chat.model.ProfileItem) item).name)) position = i;
        }
        list.recyclerView.scrollToPosition(position);
        // idleFor runs 100 ms of looper time, so the scrolled row gets laid out before its holder
        // is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void likersProfileShowsHerPhotosFullScreenAndALikeReachesTheServer() throws Exception {
        StubServer server = TestBackend.start();
        String me = TestBackend.logInNewUser("other");
        // Anna (seeded with two photos) likes the user; then the user is back.
        logIn("anna@seed.localhost", StubServer.SEED_PASSWORD);
        // Sent while the seeded user is logged in, so this vote is her like of the test user.
        new QueueRunnable(server.publicId(me), true, "https://" + CuApplication.apiHost + "/data.svc/brivofen", new ActionListener() {
            public void onSuccess() { }
            public void onError(String message) { throw new AssertionError(message); }
        }, 1).run();
        // The test user's password must match the one logInNewUser registered.
        logIn(me, "secret1");
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        ((BottomNavigationView) main.findViewById(R.id.main_toolbar)).setSelectedItemId(R.id.nav_matched);
        NoticePagerFragment notices = (NoticePagerFragment) main.getCurrentFragment();
        TestBackend.waitFor(() -> notices.pagerAdapter != null);
        notices.setControlsVisible(8);
        // Index 2 is the list of users who liked the logged-in user.
        NoticeListFragment liked = (NoticeListFragment) notices.pagerAdapter.fragments[2];
        // row() is polled because the list fills from the network, so an early poll may find no
        // holder.
        TestBackend.waitFor(() -> liked.adapter != null && row(liked, "Anna") != null);

        row(liked, "Anna").itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProfilePhotosFragment profile = (ProfilePhotosFragment) main.getCurrentFragment();
        // Waiting for the second bitmap means both photos are loaded before the full-screen check.
        TestBackend.waitFor(() -> profile.photoAdapter.getItemCount() == 2 && profile.photoAdapter.bitmaps[1] != null);

        // ViewPager2 lays its pages out in a RecyclerView that is its first child, so the page
        // holder is read there.
        RecyclerView pages = (RecyclerView) profile.viewPager.getChildAt(0);
        pages.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric only records the started intent, so the test builds the full-screen activity
        // from it by hand.
        Intent fullScreen = shadowOf(main).getNextStartedActivity();
        FullscreenPhotoActivity photos = Robolectric.buildActivity(FullscreenPhotoActivity.class, fullScreen).setup().get();
        assertEquals(2, ((ViewPager2) photos.findViewById(R.id.vp_photos)).getAdapter().getItemCount());
        // The photos fill the screen.
        View content = photos.findViewById(android.R.id.content);
        // The pager's height must equal the content view's, so no bar or margin takes room from
        // the photos.
        assertEquals(content.getHeight(), photos.findViewById(R.id.vp_photos).getHeight());
        photos.finish();

        // Back returns to the liked list. A new row() lookup follows because the earlier holder
        // may have been recycled.
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((NoticeViewHolder) row(liked, "Anna")).badgeView.performClick();
        // The server's record of the test user's likes must now hold Anna's public id.
        TestBackend.waitFor(() -> server.likes(me).contains(server.publicId("anna@seed.localhost")));

        // A second tap takes the like back: once the server's answer is in, the row shows it off too.
        ((NoticeViewHolder) row(liked, "Anna")).badgeView.performClick();
        TestBackend.waitFor(() -> !server.likes(me).contains(server.publicId("anna@seed.localhost")));
        // The server already shows the like removed, and the short sleep lets the app's answer
        // reach the row before the drawable is read.
        Thread.sleep(500);
        // The default drawable means the badge shows the like as taken back.
        assertEquals(R.drawable.ic_like_default_24dp, shadowOf(((NoticeViewHolder) row(liked, "Anna")).badgeView.getDrawable()).getCreatedFromResId());
    }
}
