/*
 * Broadcast receiver that records the dismissal of a notification. It reads the notificationId
 * extra and logs an analytics event for that type. For ids 1 to 4 it also passes the same id to
 * setCount on the session's counters. Id 5 only logs; an unmatched id does nothing after the
 * counters are fetched, and an intent without extras returns before that.
 */
package com.dalralin.android.notifications;

import app.ads2.Analytics;

import app.di.SessionStore;

import app.image.ImageLoadQueue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

public class NotificationDismissedReceiver extends BroadcastReceiver {
    public static final int DEFAULT_ID;

    @Override
    public final void onReceive(Context context, Intent intent) {
        BaseBundle extras;
        extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // getInt returns 0 when the key is missing, and 0 matches no case, so such an intent
        // changes nothing.
        int notificationId = extras.getInt("notificationId");
        // The counters are fetched before the switch, so the SessionStore instance is reached even
        // for ids that match no case.
        ImageLoadQueue counters = SessionStore.getInstance().getCounters();
        switch (notificationId) {
            case 2:
                Analytics.logEvent(null, "notification_messages_dismissed");
                counters.setCount(2);
                break;
            case 3:
                Analytics.logEvent(null, "notification_liked_dismissed");
                counters.setCount(3);
                break;
            case 1:
                Analytics.logEvent(null, "notification_matched_dismissed");
                counters.setCount(1);
                break;
            case 4:
                Analytics.logEvent(null, "notification_visitors_dismissed");
                counters.setCount(4);
                break;
            case 5:
                // The bonus case only logs and leaves the counters unchanged.
                Analytics.logEvent(null, "notification_bonus_dismissed");
                break;
        }
    }

    static {
        DEFAULT_ID = 0;
    }
}
