package com.dalralin.android.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dalralin.android.CuApplication;
import com.dalralin.android.SplashActivity;
import com.dalralin.android.TestFirebase;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message handed to the app's messaging service shows a notification; its tap opens the chat tab. */
@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {

    @Test
    public void pushShowsANotificationWhoseTapOpensTheChatTab() throws Exception {
        TestFirebase.start();
        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "New message");
        payload.putString("gcm.n.body", "Anna wrote to you");
        payload.putInt("notificationId", 2);
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        service.onMessageReceived(new RemoteMessage(payload));

        // The service builds the notification on a background coroutine.
        NotificationManager manager = (NotificationManager) CuApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        for (int i = 0; i < 100 && notification == null; i++) {
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            if (shown.isEmpty()) Thread.sleep(50);
            else notification = shown.get(0);
        }
        assertNotNull(notification);
        assertEquals("New message", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Anna wrote to you", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Notification id 2 (messages) without a public id opens section 5, the chats list.
        assertEquals(5, splash.getStartTab());
    }
}
