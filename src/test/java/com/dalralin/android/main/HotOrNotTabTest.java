package com.dalralin.android.main;

import static com.dalralin.android.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import api.ApiClient;
import app.chat.model.PhotoAlbum;
import app.chat.model.PhotoQueue;
import app.di.SessionStore;
import app.brivofen.BrivoFenFragment;
import app.brivofen.ImageLoadTask;
import app.brivofen.ImageLoader;
import app.defaults.DefaultCallback;
import app.notice.NoticeListFragment;
import app.notice.NoticePagerFragment;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The hot-or-not tab: a vote on the front card reaches the server for that card's user, the next card shows, and the other lists hear of it; the list's end shows after the last card; the card loader loads each card once, a requeued one or one without a photo too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class HotOrNotTabTest {
    private static String frontName(BrivoFenFragment hot) {
        // The front card lies on top of the stack (no loading or empty state over it).
        if (hot.cardStack.getChildAt(hot.cardStack.getChildCount() - 1) != hot.frontCard) return "";
        return ((TextView) hot.frontCard.findViewById(R.id.cuBrivoFenCardName)).getText().toString();
    }

    @Test
    public void aLikeReachesTheServerForTheShownUserAndTheNextCardShows() throws Exception {
        StubServer server = TestBackend.start();
        String me = TestBackend.logInNewUser("hot");
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.main_toolbar);
        // The list of whom the user likes, loaded (empty) before the vote.
        bar.setSelectedItemId(R.id.nav_matched);
        shadowOf(Looper.getMainLooper()).idle();
        NoticePagerFragment notices = (NoticePagerFragment) main.getCurrentFragment();
        waitFor(() -> notices.pagerAdapter != null);
        notices.setControlsVisible(4);
        NoticeListFragment iLike = (NoticeListFragment) notices.pagerAdapter.fragments[1];
        waitFor(() -> iLike.viewState == 103);
        bar.setSelectedItemId(R.id.nav_visitors);
        shadowOf(Looper.getMainLooper()).idle();
        BrivoFenFragment hot = (BrivoFenFragment) main.getCurrentFragment();
        waitFor(() -> frontName(hot).length() > 0);
        String voted = frontName(hot);
        PhotoAlbum card = hot.currentProfile;
        assertEquals(CuApplication.get().getString(R.string.list_og7, card.name, card.age), voted);

        assertTrue(hot.yesButton.isEnabled());
        hot.yesButton.performClick();
        // The server has the vote (a hot one is a like) for the user whose card was shown (the card still flies off).
        for (int i = 0; i < 50 && !server.likes(me).contains(card.id); i++) Thread.sleep(100);
        assertTrue(voted, server.likes(me).contains(card.id));
        waitFor(() -> frontName(hot).length() > 0 && !frontName(hot).equals(voted) && hot.yesButton.isEnabled());
        // The vote's answer tells the other lists: the liked user joins the list of whom one likes.
        waitFor(() -> iLike.itemsById.containsKey(card.id));
    }

    @Test
    public void everyCardShowsBeforeNobodyIsLeft() throws Exception {
        TestBackend.start();
        TestBackend.logInNewUser("hotend");
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        PhotoQueue filter = new PhotoQueue();
        filter.minAge = 32; // the seeded Peter and Olga
        SessionStore.getInstance().searchFilter = filter;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_toolbar)).setSelectedItemId(R.id.nav_visitors);
        shadowOf(Looper.getMainLooper()).idle();
        BrivoFenFragment hot = (BrivoFenFragment) main.getCurrentFragment();
        List<String> seen = new ArrayList<>();
        // Vote each new card shown until the list's end lies over the cards.
        waitFor(() -> {
            if (hot.yesButton.isEnabled() && frontName(hot).length() > 0 && !seen.contains(frontName(hot))) {
                seen.add(frontName(hot));
                hot.noButton.performClick();
            }
            return hot.cardStack.getChildAt(hot.cardStack.getChildCount() - 1) == hot.cardContainer && hot.errorView.isShown();
        });
        // The card bound last (the list's last user) was shown and voted on too.
        assertTrue(seen.toString(), seen.size() > 1 && seen.contains(main.getString(R.string.list_og7, hot.lastProfile.name, hot.lastProfile.age)));
        SessionStore.getInstance().searchFilter = new PhotoQueue(); // the session outlasts the test
    }

    @Test
    public void aDoubleTapOnTheTitleOpensTheSearchFilterOnce() throws Exception {
        TestBackend.start();
        TestBackend.logInNewUser("hotsearch");
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_toolbar)).setSelectedItemId(R.id.nav_visitors);
        shadowOf(Looper.getMainLooper()).idle();
        BrivoFenFragment hot = (BrivoFenFragment) main.getCurrentFragment();
        // Two taps before the main thread runs again: the filter sheet opens once.
        hot.titleText.performClick();
        hot.titleText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hot.searchFragment.isAdded());
    }

    @Test
    public void aRequeuedCardAndCardsWithoutPhotoEachLoadOnce() throws Exception {
        TestBackend.start();
        // New users have no photo and are 30: the filter below gives only such cards.
        TestBackend.logInNewUser("nophoto");
        TestBackend.logInNewUser("nophoto");
        TestBackend.logInNewUser("hotload");
        PhotoQueue filter = new PhotoQueue();
        filter.minAge = 30;
        filter.maxAge = 30;
        // The loader as BrivoFenFragment.onFinish builds it.
        ImageLoader queue = new ImageLoader();
        queue.loaded = new ConcurrentLinkedQueue<>();
        queue.pending = new ConcurrentLinkedQueue<>();
        queue.incoming = new ConcurrentLinkedQueue<>();
        queue.executor = Executors.newFixedThreadPool(3);
        queue.loading = new AtomicBoolean(false);
        queue.exhausted = new AtomicBoolean(false);
        queue.scheduling = new AtomicBoolean(false);
        queue.remaining = new AtomicInteger();
        queue.threshold = 3;
        queue.batchSize = 4;
        queue.seenKeys = new HashSet<>();
        queue.listener = new DefaultCallback(21);
        queue.loadTask = new ImageLoadTask(queue, 0);
        queue.request = filter;
        // A card of an earlier batch (seen and counted in remaining) whose photo failed to load is requeued.
        PhotoAlbum requeued = (PhotoAlbum) ApiClient.fetchAlbums(1, filter).get(0);
        queue.seenKeys.add(requeued.id);
        queue.remaining.set(1);
        queue.incoming.add(requeued);
        queue.startRefill();
        queue.refillThread.join();
        queue.executor.shutdown();
        assertTrue(queue.executor.awaitTermination(20, TimeUnit.SECONDS));
        // Every card loads, the requeued one too, and each takes its one count off remaining.
        assertTrue(queue.loaded.contains(requeued) && queue.loaded.size() > 1 && queue.pending.isEmpty());
        assertEquals(0, queue.remaining.get());
    }
}
