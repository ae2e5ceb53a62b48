/*
 * Checks that the app's messaging service turns a push into one notification and that tapping it
 * opens the push's section. push builds a data bundle with a fixed title and body plus the
 * caller's key-value pairs and hands it to a freshly set-up service. Because the notification is
 * built off the main thread, it polls the notification manager, checks title, text and that the
 * tap targets the splash screen, and returns the tap intent. A push naming a chat is followed
 * through StartApp.launch; pushes without one are run through startTab, which reads the tab the
 * splash chose.
 */
package com.dalralin.android.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.account.ApiClient;
import app.chat.ChatFragment;
import app.di.SessionStore;
import com.dalralin.android.CuApplication;
import com.dalralin.android.SplashActivity;
import com.dalralin.android.StartApp;
import com.dalralin.android.TestBackend;
import com.dalralin.android.main.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A push message handed to the app's messaging service shows a notification; its tap opens the push's section. */
@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {

    /** Hands a push with these data to the service, as the host delivers it (all values strings); returns its notification's tap. */
    private static Intent push(String... data) throws InterruptedException {
        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "New message");
        payload.putString("gcm.n.body", "Anna wrote to you");
        // Arguments come as key, value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < data.length; i += 2) payload.putString(data[i], data[i + 1]);
        NotificationManager manager = (NotificationManager) CuApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Earlier notifications are cleared, so exactly one is expected below.
        manager.cancelAll();
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        service.onMessageReceived(new RemoteMessage(payload));
        // The service builds the notification on a background coroutine.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) Thread.sleep(50);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Fails if the service posted nothing within the 5 s of polling, or posted more than one.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New message", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Anna wrote to you", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The notification's content intent is a PendingIntent; its saved intent is what a tap
        // would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    private static int startTab(Intent tap) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Advances the main looper's clock 6 s, running whatever the splash posted within that
        // time, before its start tab is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return splash.getStartTab();
    }

    @Test
    public void pushTapOpensItsSection() throws Exception {
        StubServer server = TestBackend.start();
        // A saved, logged-in user, as an earlier run left it; the push names another user's chat.
        String me = "push" + System.nanoTime() + "@example.com", anna = "anna" + System.nanoTime() + "@example.com";
        // Anna only needs to exist on the stub server so her public id can be put in the push.
        TestBackend.register(false, anna, 27);
        ApiClient.register(true, me, "secret1", null, null, 30);
        SessionStore.getInstance().setUserId(me);
        SessionStore.getInstance().setPassword("secret1");
        SessionStore.getInstance().saveCredentials();
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();

        // Notification id 2 with a public id opens that user's chat, not the chats list.
        Intent tap = push("notificationId", "2", "publicId", server.publicId(anna));
        MainActivity main = (MainActivity) StartApp.launch(tap);
        assertTrue(main.getCurrentFragment() instanceof ChatFragment);
        // The chat fragment is tagged "sec_int_" followed by the public id it was opened for.
        assertEquals("sec_int_" + server.publicId(anna), main.getCurrentFragmentTag());

        // Without a public id: messages open the chats list (5), matched (9), liked (8), visitors (7).
        String[][] sections = {{"2", "5"}, {"1", "9"}, {"3", "8"}, {"4", "7"}};
        for (String[] section : sections) {
            // Each pair maps a notification id to the start tab the splash picks when the push
            // names no user.
            assertEquals(Integer.parseInt(section[1]), startTab(push("notificationId", section[0])));
        }
    }
}
