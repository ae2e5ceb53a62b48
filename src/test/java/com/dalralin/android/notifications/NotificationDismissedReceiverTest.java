/*
 * Sends the dismissal broadcast that a swiped-away notification fires and checks which counters in
 * the session go on hold. Each broadcast is delivered by idling the main looper, and the counters
 * object is rebuilt fresh first so holds from earlier tests cannot leak in.
 */
package com.dalralin.android.notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.counters.CounterPref;
import app.di.SessionStore;
import app.image.ImageLoadQueue;
import com.dalralin.android.CuApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A swiped-away event notification holds back its counter; the bonus one holds none. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDismissedReceiverTest {

    /**
     * Robolectric hands the broadcast to the receiver when the main looper runs, so the counters
     * are read only after idle.
     */
    private static void dismiss(int notificationId) {
        CuApplication app = CuApplication.get();
        app.sendBroadcast(new Intent(app, NotificationDismissedReceiver.class).putExtra("notificationId", notificationId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dismissedMessagesNotificationHoldsTheMessageCounter() {
        // Clearing the field makes getCounters build a new set, so no hold from another test is
        // carried over.
        SessionStore.getInstance().counters = null;
        ImageLoadQueue counters = SessionStore.getInstance().getCounters();
        // Notification 2 puts only the message counter on hold and leaves the liked counter free.
        dismiss(2);
        assertTrue(((CounterPref) counters.getMsgCounter()).isInHold());
        assertFalse(((CounterPref) counters.getLikedCounter()).isInHold());
        dismiss(5);
        // Notification 5 leaves the visitors counter free, which is the bonus notification's case.
        assertFalse(((CounterPref) counters.getVisitorsCounter()).isInHold());
    }
}
