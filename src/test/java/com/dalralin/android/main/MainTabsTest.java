/*
 * Checks that each bottom-bar tab of the main screen loads and shows the logged-in user's data.
 * setUp registers the user and a fan. As the fan it sends a like and a message to the user, then
 * logs the user in again and opens the screen, keeping the controller so close() can destroy it.
 * Each test selects a tab through tab(), which casts the shown fragment to the expected type. It
 * then waits until that fragment's adapter lists the expected name, which names() collects.
 */
package com.dalralin.android.main;

import static com.dalralin.android.TestBackend.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.account.ApiClient;
import app.account.MessageApi;
import app.brivofen.BrivoFenFragment;
import app.chat.ChatLoaderThread;
import app.chat.ChatManager;
import app.chat.ChatsFragment;
import app.chat.model.ChatMessage;
import app.chat.model.ConversationState;
import app.chat.model.ProfileItem;
import app.di.SessionStore;
import com.dalralin.android.ActionListener;
import app.network.QueueRunnable;
import app.notice.NoticeListFragment;
import app.notice.NoticePagerFragment;
import app.photos.AdLoaderState;
import app.search.SearchResultsFragment;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Each tab of the main screen loads the logged-in user's data from the server and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp") // a phone's screen: the event popups over the tabs leave the lists room
public class MainTabsTest {
    private String login;
    private String fan;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    /** Registers the user and a second one, who likes the first and writes to them; then logs the first in again. */
    @Before
    public void setUp() throws Exception {
        StubServer server = TestBackend.start();
        SessionStore store = SessionStore.getInstance();
        // One timestamp feeds both logins, so the user and the fan of a run share a suffix that no
        // other run uses.
        long n = System.nanoTime();
        login = "tabs" + n;
        fan = "fan" + n;
        TestBackend.register(true, login + "@example.com", 30);
        TestBackend.register(false, fan + "@example.com", 27);
        String me = server.publicId(login);
        // The like and the message are sent before the log-in below, while the fan's registration
        // is the latest; run() sends each one synchronously on the test thread.
        new QueueRunnable(me, true, "https://" + CuApplication.apiHost + "/data.svc/brivofen", new ActionListener() {
            public void onSuccess() { }
            public void onError(String message) { throw new AssertionError(message); }
        }, 1).run();
        ChatMessage hello = new ChatMessage();
        hello.interlocutorId = me;
        hello.text = "Hello from " + fan;
        assertTrue(MessageApi.sendInterMessage(hello) != null);
        // The first user's log-in token is fetched and used for login(), which must succeed, so
        // the screen opens as that user and not as the fan.
        store.loginQuery = ApiClient.getLoginToken(login + "@example.com", "secret1");
        assertTrue(store.login());
        store.setUserId(login + "@example.com");
        store.getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup();
        main = screen.get();
    }

    /** Closes the screen, so its window lays out no more frames while the next test's app is made. */
    @After
    public void close() {
        // The lifecycle is walked backwards through pause, stop and destroy.
        screen.pause().stop().destroy();
    }

    private <T> T tab(int id, Class<T> screen) {
        ((BottomNavigationView) main.findViewById(R.id.main_toolbar)).setSelectedItemId(id);
        // idle() runs the fragment transaction the selection posted; cast() throws
        // ClassCastException if a different fragment is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.cast(main.getCurrentFragment());
    }

    /** The names of listed users (the app keeps its lists in singletons, so earlier tests' users may be listed too). */
    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        // Every item that is not a ProfileItem is cast to ConversationState, so a list holding any
        // other type fails here.
        for (Object o : items) names.add(o instanceof ProfileItem ? ((ProfileItem) o).name : ((ConversationState) o).name);
        return names;
    }

    @Test
    public void searchTabListsTheServersUsers() throws Exception {
        SearchResultsFragment search = tab(R.id.nav_likes, SearchResultsFragment.class);
        waitFor(() -> names(search.adapter.items).contains("Anna"));
        // More than one child view means the rows were laid out, not just stored in the adapter.
        waitFor(() -> search.recyclerView.getChildCount() > 1);
    }

    @Test
    public void hotOrNotTabShowsACard() throws Exception {
        BrivoFenFragment hot = tab(R.id.nav_visitors, BrivoFenFragment.class);
        TextView name = hot.frontCard.findViewById(R.id.cuBrivoFenCardName);
        // The front card lies on top of the stack (no loading or empty state over it) and names a user.
        waitFor(() -> hot.cardStack.getChildAt(hot.cardStack.getChildCount() - 1) == hot.frontCard && name.length() > 0);
    }

    @Test
    public void noticeTabListsWhoLikedTheUser() throws Exception {
        NoticePagerFragment notices = tab(R.id.nav_matched, NoticePagerFragment.class);
        waitFor(() -> notices.pagerAdapter != null);
        // The pager's third page is the list of users who liked this one; the fan must appear on
        // it.
        notices.setControlsVisible(8);
        NoticeListFragment liked = (NoticeListFragment) notices.pagerAdapter.fragments[2];
        waitFor(() -> liked.adapter != null && names(liked.adapter.items).contains(fan));
    }

    @Test
    public void chatsTabListsTheConversation() throws Exception {
        ChatsFragment chats = tab(R.id.nav_profile, ChatsFragment.class);
        waitFor(() -> chats.chatAdapter != null && names(chats.chatAdapter.items).contains(fan));
    }

    @Test
    public void chatsTabListsTheConversationAfterARefreshWasSuperseded() throws Exception {
        ChatManager manager = ChatManager.getInstance();
        // A refresh that a reload of the conversation list supersedes while it runs.
        int refresh = manager.requestCounter.get();
        manager.loadMessages(null);
        waitFor(() -> !manager.conversations.isEmpty());
        // run() executes the stale load synchronously, after the conversations are already filled;
        // the tab must still show the fan's conversation afterwards.
        new ChatLoaderThread(manager, refresh, 0).run();
        ChatsFragment chats = tab(R.id.nav_profile, ChatsFragment.class);
        waitFor(() -> chats.chatAdapter != null && names(chats.chatAdapter.items).contains(fan));
    }

    @Test
    public void ownProfileTabShowsTheUsersName() throws Exception {
        AdLoaderState profile = tab(R.id.nav_feed, AdLoaderState.class);
        // The name view may hold more text after the login, so only its start is compared.
        waitFor(() -> profile.nameView != null && profile.nameView.getText().toString().startsWith(login));
    }
}
