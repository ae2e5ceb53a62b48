package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.account.ApiClient;
import app.account.MessageApi;
import app.chat.model.ChatMessage;
import app.counters.CounterPref;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.SplashActivity;
import com.dalralin.android.TestBackend;
import com.dalralin.android.TestFirebase;

import java.time.Duration;

import net.AdErrorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A new in-app event raises its counter and shows a notification whose tap opens that chat. */
@RunWith(RobolectricTestRunner.class)
public class EventNotificationTest {

    @Test
    public void newMessageEventShowsNotificationThatOpensTheChat() throws Exception {
        StubServer server = TestBackend.start();
        TestFirebase.start();
        SessionStore store = SessionStore.getInstance();
        String alice = "alice" + System.nanoTime() + "@example.com", bob = "bob" + System.nanoTime() + "@example.com";
        TestBackend.register(false, alice, 28);
        TestBackend.register(true, bob, 30);
        ChatMessage message = new ChatMessage();
        message.interlocutorId = server.publicId(alice);
        message.text = "Hi Alice";
        MessageApi.sendInterMessage(message);

        AdErrorFactory.INSTANCE.authorizeByUrl(store, ApiClient.getLoginToken(alice, "secret1"));
        store.counters = null;
        store.fetchEvents();
        assertEquals(1, ((CounterPref) store.getCounters().getMsgCounter()).getCount());
        NotificationHelper.notifyPendingEvents(store.getCounters());

        NotificationManager manager = (NotificationManager) CuApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(2);
        assertNotNull(notification);
        assertEquals("Hi Alice", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The event was used up; with no new count nothing else is shown.
        assertNull(shadowOf(manager).getNotification(3));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // A message notification with the sender's public id opens the conversation (section 10).
        assertEquals(10, splash.getStartTab());
        assertEquals(server.publicId(bob), splash.getPublicId());
    }
}
