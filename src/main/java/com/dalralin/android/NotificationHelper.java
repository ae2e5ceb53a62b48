/*
 * Posts system notifications for user activity and for bonus offers, using the application's
 * NotificationManager. showEventsNotificationsIfNecessary drains the ready-event queue of an
 * EventsStat and keeps the last event of each kind. For each of four kinds it posts either a
 * personal notification built from that event's profile or a summary built from the matching
 * counter, and showNotification builds and posts each one. showBonusNotificationIfNecessary lets
 * showBonusNotification run only after checks on recent user interaction, the stored time of the
 * previous bonus push and bonus availability. showBonusNotification saves each push time in
 * preferences for the next check, and every notification opens the splash screen and reports
 * dismissal through NotificationDismissedReceiver.
 */
package com.dalralin.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.Event;
import com.dalralin.android.purchase.bonus.BonusManager;

public class NotificationHelper {
    /**
     * These ids are fixed per kind, so posting again with the same id replaces the notification
     * already shown and each kind shows at most one at a time; the same ids are also the
     * PendingIntent request codes.
     */
    public static final int NOTIFICATION_ID_MATCHED = 1;
    public static final int NOTIFICATION_ID_MESSAGES = 2;
    public static final int NOTIFICATION_ID_LIKED = 3;
    public static final int NOTIFICATION_ID_VISITORS = 4;
    public static final int NOTIFICATION_ID_BONUS = 5;
    
    /**
     * Preferences key for the wall-clock millis of the last bonus push; showBonusNotification
     * writes it and showBonusNotificationIfNecessary reads it, with -1 when it was never written.
     */
    private static final String PREF_LAST_BONUS_PUSH_TIME = "lastBonusPushTime";
    
    /**
     * Cancels the four event notifications but leaves the bonus notification
     * (NOTIFICATION_ID_BONUS) in place; it returns without effect when the service lookup yields
     * null.
     */
    public static void clearAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) CuApplication.get()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        
        notificationManager.cancel(NOTIFICATION_ID_MATCHED);
        notificationManager.cancel(NOTIFICATION_ID_MESSAGES);
        notificationManager.cancel(NOTIFICATION_ID_LIKED);
        notificationManager.cancel(NOTIFICATION_ID_VISITORS);
    }
    
    public static void showEventsNotificationsIfNecessary(EventsStat stat) {
        FbManager.logEvent("notification_checked");
        CuApplication app = CuApplication.get();
        
        Event matchedEvent = null;
        Event messageEvent = null;
        Event likedEvent = null;
        Event visitEvent = null;
        
        Event actualEvent;
        // Polling empties the queue, so a second call with the same stat finds no events and can
        // only post counter summaries.
        while ((actualEvent = stat.getReadyEventList().poll()) != null) {
            // Only the last event of each kind survives: with two plain likes queued, the second
            // overwrites the first in likedEvent. A like with isMutual set counts as a match, and
            // tags other than like, visit and message are dropped.
            switch (actualEvent.tag) {
                case "like":
                    if (actualEvent.isMutual) {
                        matchedEvent = actualEvent;
                    } else {
                        likedEvent = actualEvent;
                    }
                    break;
                case "visit":
                    visitEvent = actualEvent;
                    break;
                case "message":
                    messageEvent = actualEvent;
                    break;
            }
        }
        
        // An event without a profile has no name, image or target id, so it falls through to the
        // counter summary, which is posted only if the counter's isNotificationPossible allows it.
        if (visitEvent != null && visitEvent.eventProfile != null) {
            showNotification("channelEventsVisitors",
                    NOTIFICATION_ID_VISITORS,
                    visitEvent.eventProfile.getUserName(),
                    app.getString(R.string.notification_viewProfile_msg),
                    visitEvent.eventProfile.getImage(),
                    visitEvent.eventProfile.getPublicId());
        } else if (stat.mVisitorsCounter.isNotificationPossible()) {
            // Summary form: the title is formatted with the counter's amount, there is no image
            // (showNotification then uses the launcher icon), and there is no profile id to open.
            showNotification("channelEventsVisitors",
                    NOTIFICATION_ID_VISITORS,
                    app.getString(R.string.notif_visits_title, stat.mVisitorsCounter.amount),
                    app.getString(R.string.notif_visits_msg),
                    null, null);
        }
        
        if (likedEvent != null && likedEvent.eventProfile != null) {
            showNotification("channelEventsLiked",
                    NOTIFICATION_ID_LIKED,
                    likedEvent.eventProfile.getUserName(),
                    app.getString(R.string.notification_likeProfile_msg),
                    likedEvent.eventProfile.getImage(),
                    likedEvent.eventProfile.getPublicId());
        } else if (stat.mLikedCounter.isNotificationPossible()) {
            showNotification("channelEventsLiked",
                    NOTIFICATION_ID_LIKED,
                    app.getString(R.string.notif_liked_title, stat.mLikedCounter.amount),
                    app.getString(R.string.notif_liked_msg),
                    null, null);
        }
        
        if (messageEvent != null && messageEvent.eventProfile != null) {
            // Unlike the other kinds, the message body comes from the event itself through
            // getHumanMessageText instead of a fixed string.
            showNotification("channelEventsMessage",
                    NOTIFICATION_ID_MESSAGES,
                    messageEvent.eventProfile.getUserName(),
                    messageEvent.getHumanMessageText(app),
                    messageEvent.eventProfile.getImage(),
                    messageEvent.eventProfile.getPublicId());
        } else if (stat.mMsgCounter.isNotificationPossible()) {
            showNotification("channelEventsMessage",
                    NOTIFICATION_ID_MESSAGES,
                    app.getString(R.string.notif_message_title, stat.mMsgCounter.amount),
                    app.getString(R.string.notif_message_msg),
                    null, null);
        }
        
        if (matchedEvent != null && matchedEvent.eventProfile != null) {
            showNotification("channelEventsMatched",
                    NOTIFICATION_ID_MATCHED,
                    matchedEvent.eventProfile.getUserName(),
                    app.getString(R.string.notification_mutualLike_msg),
                    matchedEvent.eventProfile.getImage(),
                    matchedEvent.eventProfile.getPublicId());
        } else if (stat.mLikedYouMatchedCounter.isNotificationPossible()) {
            showNotification("channelEventsMatched",
                    NOTIFICATION_ID_MATCHED,
                    app.getString(R.string.notif_match_title, stat.mLikedYouMatchedCounter.amount),
                    app.getString(R.string.notif_match_msg),
                    null, null);
        }
    }
    
    /**
     * Builds and posts one event notification. Because notificationId is also the PendingIntent
     * request code, each kind gets its own content intent, and FLAG_UPDATE_CURRENT replaces the
     * extras of an earlier intent with the same code, so a tap opens the latest profile id.
     */
    private static void showNotification(String channelId,
                                         int notificationId,
                                         String title,
                                         String msgText,
                                         Bitmap bitmap,
                                         String destinationPublicProfileId) {
        CuApplication app = CuApplication.get();
        NotificationManager notificationManager =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(app, notificationId,
                SplashActivity.getStartIntent(app, notificationId, destinationPublicProfileId),
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent deleteIntent = NotificationDismissedReceiver.createPendingIntent(app, notificationId);
        
        // A null bitmap comes from the summary form, and the launcher icon is drawn as the large
        // icon instead.
        if (bitmap == null) {
            bitmap = MyLib.getBitmapFromDrawable(app.getResources().getDrawable(R.mipmap.ic_launcher));
        }
        
        // BigTextStyle lets long message text expand past one line; auto-cancel removes the
        // notification when tapped, and the delete intent fires when the user dismisses it.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(app, channelId)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msgText))
                        .setContentText(msgText)
                        .setLargeIcon(bitmap)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(deleteIntent);
        
        // A null title is skipped, and the notification is then posted with no content title.
        if (title != null) {
            notificationBuilder.setContentTitle(title);
        }

        // Priority matters on devices before Android O; from O on, importance comes from the
        // notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
        // Logged only after notify, so the early return above is not counted as a push.
        FbManager.logEvent("notification_eventPushed");
    }
    
    
    
    /**
     * Every call logs notification_bonusChecked, but notification_bonusPushed is logged only when
     * all three checks pass and showBonusNotification posts.
     */
    public static void showBonusNotificationIfNecessary() {
        FbManager.logEvent("notification_bonusChecked");
        CuApplication app = CuApplication.get();
        
        // Check if user is in app now
        long lastUserInteractionTime = app.getLastInteractionTime();
        // A stored time of zero or less means no recorded interaction, and the check is skipped.
        // Example: with a 30-minute window and the last interaction 10 minutes ago, the difference
        // is under the window and nothing is posted.
        if (lastUserInteractionTime > 0 &&
                System.currentTimeMillis() - lastUserInteractionTime <
                        ConfigManager.get().noBonusPushDurationAfterLastInteraction) {
            return;
        }
        
        // Check if the previous bonus push was too recent
        long lastBonusPushTime = app.pref.getLong(PREF_LAST_BONUS_PUSH_TIME, -1);
        // The -1 default means a first push is never blocked by this check.
        if (lastBonusPushTime > 0 &&
                System.currentTimeMillis() - lastBonusPushTime <
                        ConfigManager.get().noBonusPushDurationAfterLastPush) {
            return;
        }
        
        // Check bonus availability
        if (!BonusManager.get().isPushBonusAvailable()) {
            return;
        }
        
        showBonusNotification();
    }
    
    /**
     * Posts without any of the checks and then saves the post time, so a direct call still
     * restarts the throttle window seen by showBonusNotificationIfNecessary.
     */
    public static void showBonusNotification() {
        CuApplication app = CuApplication.get();
        NotificationManager notificationManager =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        
        // Request code NOTIFICATION_ID_BONUS keeps this content intent apart from the event
        // intents, which use ids 1 to 4.
        PendingIntent pendingIntent = PendingIntent.getActivity(app, NOTIFICATION_ID_BONUS,
                SplashActivity.getStartIntentForGettingBonuses(app), PendingIntent.FLAG_UPDATE_CURRENT);
        
        PendingIntent deleteIntent = NotificationDismissedReceiver.createPendingIntent(app, NOTIFICATION_ID_BONUS);
        
        Bitmap bitmap = MyLib.getBitmapFromDrawable(app.getResources().getDrawable(R.mipmap.ic_launcher));
        
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(app, "channelBonus")
                        .setContentTitle(app.getString(R.string.bonus_notification_title))
                        .setContentText(app.getString(R.string.bonus_notification_text))
                        .setLargeIcon(bitmap)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(deleteIntent);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        }
        
        notificationManager.notify(NOTIFICATION_ID_BONUS, notificationBuilder.build());
        // The time is saved only after notify, and apply writes to storage in the background.
        app.pref.edit().putLong(PREF_LAST_BONUS_PUSH_TIME, System.currentTimeMillis()).apply();
        
        FbManager.logEvent("notification_bonusPushed");
    }
}
