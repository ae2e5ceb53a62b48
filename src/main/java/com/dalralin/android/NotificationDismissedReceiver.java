/*
 * Handles the broadcast fired when a notification is dismissed: createPendingIntent builds the
 * broadcast carrying the notification id, and onReceive reads it back, logs the matching
 * NOTIFICATION_ event for ids 1 to 5 and, for ids 1 to 4, also passes the id to holdEvent on the
 * user's events statistics.
 */
package com.dalralin.android;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    private static final String INTARG_NOTIFICATION_ID = "notificationId";

    public static PendingIntent createPendingIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra(INTARG_NOTIFICATION_ID, notificationId);

        // The notification id doubles as the request code, so each id gets its own PendingIntent
        // rather than one shared intent whose extras would not be updated.
        return PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, 0);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        // A missing key reads as 0, which matches no case, so nothing is logged.
        int id = extras.getInt(INTARG_NOTIFICATION_ID);
        // Fetched before the switch, so it is read even for id 5 or for unknown ids, where it goes
        // unused.
        EventsStat eventsStat = UserAuth.get().getEventsStat();
        // Notification ids: 1 matched, 2 messages, 3 liked, 4 visitors, 5 bonus
        switch (id) {
            case 1:
                FbManager.logEvent(FbManager.NOTIFICATION_06);
                eventsStat.holdEvent(1);
                break;
            case 2:
                FbManager.logEvent(FbManager.NOTIFICATION_07);
                eventsStat.holdEvent(2);
                break;
            case 3:
                FbManager.logEvent(FbManager.NOTIFICATION_08);
                eventsStat.holdEvent(3);
                break;
            case 4:
                FbManager.logEvent(FbManager.NOTIFICATION_09);
                eventsStat.holdEvent(4);
                break;
            // Bonus dismissal is only logged; holdEvent is not called for it.
            case 5:
                FbManager.logEvent(FbManager.NOTIFICATION_11);
                break;

        }
    }
}
