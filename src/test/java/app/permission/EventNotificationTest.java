/*
 * Follows a message notification from end to end against the stub server. Two users are
 * registered, and Alice's cookies are saved as the logged-in user's. Starting and destroying
 * MainActivity schedules CheckEventsWorker. Bob then sends Alice a message, and the worker runs
 * with the in-memory session and counters cleared. The worker has to load Alice's cookies from
 * preferences and post notification 2. That notification's tap routes SplashActivity to the chat,
 * and its dismissal holds the message counter. A second test checks the channels created at app
 * start.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.account.ApiClient;
import app.account.MessageApi;
import app.chat.model.ChatMessage;
import app.counters.CounterPref;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.SplashActivity;
import com.dalralin.android.TestBackend;
import com.dalralin.android.main.MainActivity;
import com.dalralin.android.worker.CheckEventsWorker;

import java.time.Duration;
import java.util.List;

import net.AdErrorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The main screen schedules the background events check; a message that arrives while the app is
 * closed shows as a notification whose tap opens that chat and whose dismissal holds the counter.
 */
@RunWith(RobolectricTestRunner.class)
public class EventNotificationTest {

    @Test
    public void messageFoundByTheBackgroundCheckShowsANotification() throws Exception {
        StubServer server = TestBackend.start();
        CuApplication app = CuApplication.get();
        SessionStore store = SessionStore.getInstance();
        String alice = "alice" + System.nanoTime() + "@example.com", bob = "bob" + System.nanoTime() + "@example.com";
        TestBackend.register(true, bob, 30);
        // Bob's session cookies are taken right after his registration, before Alice's
        // registration replaces them in the store.
        Object bobCookies = store.cookies;
        // Alice logged in, as the app saves her: her session's cookies are in her preferences.
        TestBackend.register(false, alice, 28);
        store.setUserId(alice);
        store.saveCookies();
        store.getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        // Starting MainActivity enqueues the unique CheckEventsWorker work; running the whole
        // lifecycle through to destroy leaves the app closed for the rest of the test.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().pause().stop().destroy();
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork(CheckEventsWorker.NAME).get();
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.get(0).getState());

        // With the app closed, Bob writes to Alice; then the system runs the scheduled check.
        Object aliceCookies = store.cookies;
        // The message goes out as Bob by putting his cookies in place. Clearing cookies and
        // counters afterwards makes the worker start with nothing in memory, so it must load
        // Alice's session itself, as asserted after the wait.
        store.cookies = bobCookies;
        ChatMessage message = new ChatMessage();
        message.interlocutorId = server.publicId(alice);
        message.text = "Hi Alice";
        MessageApi.sendInterMessage(message);
        store.cookies = null;
        store.counters = null;
        // A one-time request runs the same worker at once, without waiting for the periodic
        // schedule.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(CheckEventsWorker.class));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message notification is posted under id 2; waitFor polls until the worker has posted
        // it.
        TestBackend.waitFor(() -> shadowOf(manager).getNotification(2) != null);
        assertEquals(aliceCookies, store.cookies);
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("Hi Alice", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Six seconds of main-looper time let the splash screen's delayed steps run before its
        // target tab and public id are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // A message notification with the sender's public id opens the conversation (section 10).
        assertEquals(10, splash.getStartTab());
        assertEquals(server.publicId(bob), splash.getPublicId());

        // Swiped away instead: the receiver holds the message counter.
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CounterPref) store.getCounters().getMsgCounter()).isInHold());
    }

    @Test
    public void appStartCreatesTheChannelsThatNotificationsGoTo() {
        CuApplication app = CuApplication.get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row pairs a channel id with the string resource expected as that channel's name.
        Object[][] channels = {{"channelPush", R.string.channel_push}, {"channelBonus", R.string.channel_bonus},
                {"channelEventsMessage", R.string.channel_events_message}, {"channelEventsMatched", R.string.channel_events_matched},
                {"channelEventsLiked", R.string.channel_events_liked}, {"channelEventsVisitors", R.string.channel_events_visitors}};
        for (Object[] channel : channels) {
            assertEquals(app.getString((Integer) channel[1]), String.valueOf(manager.getNotificationChannel((String) channel[0]).getName()));
        }
        // Posting one liked-event notification under id 3 checks that the channel it names is
        // among those already created.
        NotificationHelper.showEventNotification("channelEventsLiked", 3, "Anna", app.getString(R.string.got_new_like), null, null);
        assertNotNull(manager.getNotificationChannel(shadowOf(manager).getNotification(3).getChannelId()));
    }
}
