/*
 * Posts and cancels the app's system notifications for visitors, likes, messages, mutual likes and
 * bonuses. showEventsNotificationsIfNecessary drains the ready-event queue and keeps the last
 * polled event per category. It then hands each category to showNotification with either a
 * profile-based or a counter-based text. Each category has a fixed notification ID, so a new post
 * replaces the previous one of that category, and the same ID serves as the PendingIntent request
 * code. showBonusNotificationIfNecessary throttles bonus pushes using the last interaction time,
 * or else the last push time that showBonusNotification stores in preferences.
 */
package com.dalralin.android.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.EventsStat;
import com.dalralin.android.NotificationDismissedReceiver;
import com.dalralin.android.R;
import com.dalralin.android.SplashActivity;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.bonus.BonusManager;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.Event;

import java.util.concurrent.TimeUnit;

public class NotificationHelper {
    /**
     * These are fixed IDs, one per category. Calling notify with an ID already showing updates
     * that notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID_MATCHED = 0x1;
    public static final int NOTIFICATION_ID_MESSAGES = 0x2;
    public static final int NOTIFICATION_ID_LIKED = 0x3;
    public static final int NOTIFICATION_ID_VISITORS = 0x4;
    public static final int NOTIFICATION_ID_BONUS = 0x5;
    /**
     * Preference key for the wall-clock time, in milliseconds, of the last bonus push.
     * showBonusNotification writes it and the bonus throttle reads it.
     */
    private static final String PREF_LAST_BONUS_PUSH_TIME = "lastBonusPushTime";

    /**
     * Cancels the four event categories and leaves any bonus notification in place.
     */
    public static void clearAllNotifications() {
        CuApplication application = CuApplication.get();
        NotificationManager notificationManager = (NotificationManager)
                application.getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService can return null, and then there is nothing to cancel.
        if (notificationManager == null)
            return;

        notificationManager.cancel(NOTIFICATION_ID_MATCHED);
        notificationManager.cancel(NOTIFICATION_ID_MESSAGES);
        notificationManager.cancel(NOTIFICATION_ID_LIKED);
        notificationManager.cancel(NOTIFICATION_ID_VISITORS);
    }

    public static void showEventsNotificationsIfNecessary(EventsStat stats) {
        FbManager.logEvent("notification_checked");

        CuApplication application = CuApplication.get();

        // Keep the last event of each type
        Event lastLikeEvent = null;
        Event lastMatchedEvent = null;
        Event lastVisitEvent = null;
        Event lastMsgEvent = null;

        Event currEvent;
        // poll empties the queue as it goes, so each ready event is handled once, and later events
        // of a type overwrite earlier ones. Tags other than visit, like and message match no case
        // and are dropped.
        while ((currEvent = stats.getReadyEventList().poll()) != null) {
            switch (currEvent.tag) {
                case "visit":
                    lastVisitEvent = currEvent;
                    break;
                case "like":
                    // A like flagged as mutual counts as a match and gets the match notification
                    // instead of the like one.
                    if (currEvent.isMutual)
                        lastMatchedEvent = currEvent;
                    else
                        lastLikeEvent = currEvent;
                    break;
                case "message":
                    lastMsgEvent = currEvent;
                    break;
            }
        }

        // Show notifications
        if (lastVisitEvent != null && lastVisitEvent.eventProfile != null) {
            showNotification("channelEventsVisitors", NOTIFICATION_ID_VISITORS,
                    lastVisitEvent.eventProfile.getUserName(),
                    application.getString(R.string.notification_viewProfile_msg),
                    lastVisitEvent.eventProfile.getImage(),
                    lastVisitEvent.eventProfile.getPublicId());
        } else if (stats.mVisitorsCounter.isNotificationPossible()) {
            showNotification("channelEventsVisitors", NOTIFICATION_ID_VISITORS,
                    application.getString(R.string.notif_visits_title,
                            stats.mVisitorsCounter.amount),
                    application.getString(R.string.notif_visits_msg),
                    null, null);
        }

        if (lastLikeEvent != null && lastLikeEvent.eventProfile != null) {
            showNotification("channelEventsLiked", NOTIFICATION_ID_LIKED,
                    lastLikeEvent.eventProfile.getUserName(),
                    application.getString(R.string.notification_likeProfile_msg),
                    lastLikeEvent.eventProfile.getImage(),
                    lastLikeEvent.eventProfile.getPublicId());
        } else if (stats.mLikedCounter.isNotificationPossible()) {
            showNotification("channelEventsLiked", NOTIFICATION_ID_LIKED,
                    application.getString(R.string.notif_liked_title,
                            stats.mLikedCounter.amount),
                    application.getString(R.string.notif_liked_msg), null, null);
        }

        if (lastMsgEvent != null && lastMsgEvent.eventProfile != null) {
            // Message notifications take their text from the event itself rather than from a fixed
            // string.
            showNotification("channelEventsMessage", NOTIFICATION_ID_MESSAGES,
                    lastMsgEvent.eventProfile.getUserName(),
                    lastMsgEvent.getHumanMessageText(application),
                    lastMsgEvent.eventProfile.getImage(),
                    lastMsgEvent.eventProfile.getPublicId());
        } else if (stats.mMsgCounter.isNotificationPossible()) {
            showNotification("channelEventsMessage", NOTIFICATION_ID_MESSAGES,
                    application.getString(R.string.notif_message_title,
                            stats.mMsgCounter.amount),
                    application.getString(R.string.notif_message_msg), null, null);
        }

        if (lastMatchedEvent != null && lastMatchedEvent.eventProfile != null) {
            showNotification("channelEventsMatched", NOTIFICATION_ID_MATCHED,
                    lastMatchedEvent.eventProfile.getUserName(),
                    application.getString(R.string.notification_mutualLike_msg),
                    lastMatchedEvent.eventProfile.getImage(),
                    lastMatchedEvent.eventProfile.getPublicId());
        } else if (stats.mLikedYouMatchedCounter.isNotificationPossible()) {
            showNotification("channelEventsMatched", NOTIFICATION_ID_MATCHED,
                    application.getString(R.string.notif_match_title,
                            stats.mLikedYouMatchedCounter.amount),
                    application.getString(R.string.notif_match_msg), null, null);
        }
    }

    // Uses NOTIFICATION_ID also as the PendingIntent request code
    private static void showNotification(@NonNull String channelId, final int NOTIFICATION_ID,
                                         @Nullable String title, String text,
                                         @Nullable Bitmap largeImage, @Nullable String publicId) {
        CuApplication application = CuApplication.get();

        NotificationManager notificationManager = (NotificationManager)
                application.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null)
            return;

        // Distinct request codes keep each category's PendingIntent apart. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one, so a tap opens SplashActivity with the latest
        // public id. FLAG_IMMUTABLE is added only from API 23, where it first exists.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(application,
                NOTIFICATION_ID,
                SplashActivity.getStartIntent(application, NOTIFICATION_ID, publicId),
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);
        // Dismissing the notification sends the intent NotificationDismissedReceiver builds for
        // this same ID.
        PendingIntent deletePendingIntent = NotificationDismissedReceiver.createPendingIntent(
                application, NOTIFICATION_ID);

        Bitmap largeIconBitmap;

        // Without a profile picture, the launcher icon is converted to a bitmap and used as the
        // large icon.
        if (largeImage != null)
            largeIconBitmap = largeImage;
        else {
            Drawable largeIcon = application.getResources().getDrawable(R.mipmap.ic_launcher);
            largeIconBitmap = MyLib.getBitmapFromDrawable(largeIcon);
        }

        // BigTextStyle lets long text such as message bodies expand past one line, and auto-cancel
        // removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, channelId)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setLargeIcon(largeIconBitmap)
                .setSmallIcon(R.drawable.ic_notification)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(contentPendingIntent)
                .setDeleteIntent(deletePendingIntent);

        // When the title is null it stays unset, leaving only the text.
        if (title != null)
            builder.setContentTitle(title);

        // Priority and defaults apply before Android 8; from then on the channel's own settings
        // decide sound and importance.
        builder.setPriority(Notification.PRIORITY_MAX);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
        FbManager.logEvent("notification_eventPushed");
    }

    public static void showBonusNotificationIfNecessary() {
        FbManager.logEvent("notification_bonusChecked");
        CuApplication application = CuApplication.get();

        // One of two waits must pass before the bonus check: from the last interaction if one is
        // recorded, otherwise from the last bonus push.
        if (application.getLastInteractionTime() > 0) {
            // The user has interacted with the app, so the interval counts from the last interaction
            long interval = ConfigManager.noBonusPushDurationAfterLastInteraction;

            // The BY_BONUSES_ONLY flow replaces the configured wait with one day (86,400,000 ms).
            if (application.getMonetizationFlow() == CuApplication.MonetizationFlow.BY_BONUSES_ONLY)
                interval = TimeUnit.DAYS.toMillis(1);

            // Returns while now is before the last interaction plus the interval. With
            // BY_BONUSES_ONLY and an interaction at T, a call at T + 23 h returns, while one at T
            // + 24 h or later goes on.
            if (application.getLastInteractionTime() + interval > System.currentTimeMillis())
                return;
        } else {
            // No interaction recorded, so the interval counts from the last bonus push
            long lastPushTime = application.pref.getLong(PREF_LAST_BONUS_PUSH_TIME, -1);

            // The default of -1 means no push was ever stored, so the first bonus push is not
            // delayed.
            if (lastPushTime > 0L) {
                long interval = ConfigManager.noBonusPushDurationAfterLastPush;

                if (application.getMonetizationFlow() == CuApplication.MonetizationFlow.BY_BONUSES_ONLY)
                    interval = TimeUnit.DAYS.toMillis(1);

                // A call exactly interval milliseconds after the last push is allowed through, the
                // same boundary as the interaction branch.
                if (System.currentTimeMillis() - lastPushTime < interval)
                    return;
            }
        }

        // Even after the wait, nothing is posted unless BonusManager reports a push bonus as
        // available.
        if (!BonusManager.get().isPushBonusAvailable())
            return;

        showBonusNotification();
    }

    /**
     * Posts the bonus notification without any throttling; only a missing NotificationManager
     * stops it, and the timing checks live in showBonusNotificationIfNecessary.
     */
    public static void showBonusNotification() {
        CuApplication application = CuApplication.get();
        String channelId = "channelBonus";

        NotificationManager notificationManager = (NotificationManager)
                application.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null)
            return;

        // Request code NOTIFICATION_ID_BONUS keeps this PendingIntent separate from the event
        // categories, whose codes are 1 to 4.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(application,
                NOTIFICATION_ID_BONUS,
                SplashActivity.getStartIntentForGettingBonuses(application),
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent deletePendingIntent = NotificationDismissedReceiver.createPendingIntent(
                application, NOTIFICATION_ID_BONUS);

        Drawable largeIcon = application.getResources().getDrawable(R.mipmap.ic_launcher);
        Bitmap largeIconBitmap = MyLib.getBitmapFromDrawable(largeIcon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, channelId)
                .setContentTitle(application.getString(R.string.bonus_notification_title))
                .setContentText(application.getString(R.string.bonus_notification_text))
                .setLargeIcon(largeIconBitmap)
                .setSmallIcon(R.drawable.ic_notification)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(contentPendingIntent)
                .setDeleteIntent(deletePendingIntent);

        builder.setPriority(Notification.PRIORITY_MAX);

        notificationManager.notify(NOTIFICATION_ID_BONUS, builder.build());
        // Storing the push time after notify feeds the last-push branch of the throttle. apply
        // writes the preference asynchronously.
        application.pref.edit().putLong(PREF_LAST_BONUS_PUSH_TIME, System.currentTimeMillis())
                .apply();
        FbManager.logEvent("notification_bonusPushed");
    }
}
