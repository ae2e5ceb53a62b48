package app.permission;

import interactors.ChatInteractor;

import app.ads2.Analytics;

import app.chat.model.SaveStateRequest;

import app.image.ImageLoadQueue;

import app.theme3.ThemeUtils;

import analytics.AnalyticsManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.SplashActivity;
import com.dalralin.android.notifications.NotificationDismissedReceiver;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Posts bonus and event notifications. Each kind uses a fixed id: matches 1, messages 2, likes 3,
 * visits 4, bonus 5.
 */
public abstract class NotificationHelper {

    /**
     * Posts the bonus push and stores the post time under lastBonusPushTime.
     */
    public static void showBonusNotification() {
        CuApplication application = CuApplication.instance;
        CuApplication context = AnalyticsManager.getApplication();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager, nothing is posted, saved or logged.
        if (notificationManager == null) return;
        int splashInit = SplashActivity.initTrigger;
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("needBonus", true);
        // Request code 5 equals the notification id, so this PendingIntent stays apart from the
        // event ones. FLAG_UPDATE_CURRENT refreshes the needBonus extra on repeat posts.
        PendingIntent pi = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int receiverInit = NotificationDismissedReceiver.initTrigger;
        Intent deleteIntent = new Intent(context, NotificationDismissedReceiver.class);
        deleteIntent.putExtra("notificationId", 5);
        // The dismiss broadcast carries the same id 5 as its extra and request code.
        PendingIntent pdi = PendingIntent.getBroadcast(context.getApplicationContext(), 5, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap largeIcon = ThemeUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.logo));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channelBonus");
        Notification notification = builder.s;
        builder.e = NotificationCompat.Builder.b(context.getString(R.string.app_name));
        builder.f = NotificationCompat.Builder.b(context.getString(R.string.get_chat_bonus_push_text));
        builder.setLargeIcon(largeIcon);
        notification.icon = R.drawable.notification_icon;
        builder.d(-1);
        builder.c(true);
        builder.g = pi;
        notification.deleteIntent = pdi;
        notification.when = System.currentTimeMillis();
        builder.k = true;
        // Maximum priority only matters where channels are not used. Otherwise the channelBonus
        // channel's importance decides.
        builder.j = NotificationCompat.PRIORITY_MAX;

        // Reusing id 5 replaces a bonus notification still on screen instead of adding a second
        // one.
        notificationManager.notify(5, builder.a());

        // The timestamp is written only after notify, so an early return leaves it unchanged.
        context.prefs.edit().putLong("lastBonusPushTime", System.currentTimeMillis()).apply();
        Analytics.logEvent(null, "notification_bonusPushed");
    }

    /**
     * Drains the queue and keeps only the newest event of each kind. It then posts at most one
     * notification per kind: a personal one for that event, or else a bulked count when the
     * matching ChatInteractor has pending items.
     */
    public static void notifyPendingEvents(ImageLoadQueue manager) {
        Analytics.logEvent(null, "notification_checked");
        CuApplication application = CuApplication.instance;
        Context context = AnalyticsManager.getApplication();
        SaveStateRequest matchAction = null;
        SaveStateRequest likeAction = null;
        SaveStateRequest messageAction = null;
        SaveStateRequest visitAction = null;
        // Polls until the queue is empty. Later events of the same kind overwrite earlier ones.
        while (true) {
            SaveStateRequest actionInfo = (SaveStateRequest) ((ConcurrentLinkedQueue) manager.store).poll();
            if (actionInfo == null) break;
            // A null type throws NullPointerException from the string switch. Types other than
            // like, visit and message are dropped.
            switch (actionInfo.type) {
                case "like":
                    // Mutual likes are shown as matches under id 1, not as likes.
                    if (actionInfo.mutual) {
                        matchAction = actionInfo;
                    } else {
                        likeAction = actionInfo;
                    }
                    break;
                case "visit":
                    visitAction = actionInfo;
                    break;
                case "message":
                    messageAction = actionInfo;
                    break;
            }
        }
        // An event without a user takes the bulked path, the same as having no event.
        if (visitAction != null && visitAction.user != null) {
            showEventNotification(
                    "channelEventsVisitors",
                    4,
                    visitAction.user.name,
                    context.getString(R.string.got_new_visit),
                    visitAction.user.avatar,
                    visitAction.user.publicId
            );
        } else {
            // Bulked counts come from settings for visits, counters for likes, metadata for
            // messages and directory for matches.
            ChatInteractor helper = (ChatInteractor) manager.settings;
            if (helper.hasPending()) {
                showEventNotification(
                        "channelEventsVisitors",
                        4,
                        context.getString(R.string.got_bulked_visits, helper.count),
                        context.getString(2132017849),
                        null,
                        null
                );
            }
        }
        if (likeAction != null && likeAction.user != null) {
            showEventNotification(
                    "channelEventsLiked",
                    3,
                    likeAction.user.name,
                    context.getString(R.string.got_new_like),
                    likeAction.user.avatar,
                    likeAction.user.publicId
            );
        } else {
            ChatInteractor helper = (ChatInteractor) manager.counters;
            if (helper.hasPending()) {
                showEventNotification(
                        "channelEventsLiked",
                        3,
                        context.getString(R.string.got_bulked_likes, helper.count),
                        context.getString(2132017843),
                        null,
                        null
                );
            }
        }
        if (messageAction != null && messageAction.user != null) {
            // contentType 0 shows the message text. Any other type shows the generic image-message
            // string.
            String text = messageAction.contentType == 0 ? messageAction.text : context.getString(R.string.image_message);
            showEventNotification(
                    "channelEventsMessage",
                    2,
                    messageAction.user.name,
                    text,
                    messageAction.user.avatar,
                    messageAction.user.publicId
            );
        } else {
            ChatInteractor helper = (ChatInteractor) manager.metadata;
            if (helper.hasPending()) {
                showEventNotification(
                        "channelEventsMessage",
                        2,
                        context.getString(R.string.got_bulked_messages, helper.count),
                        context.getString(R.string.got_new_message),
                        null,
                        null
                );
            }
        }
        if (matchAction != null && matchAction.user != null) {
            showEventNotification(
                    "channelEventsMatched",
                    1,
                    matchAction.user.name,
                    context.getString(R.string.got_new_match),
                    matchAction.user.avatar,
                    matchAction.user.publicId
            );
        } else {
            ChatInteractor helper = (ChatInteractor) manager.directory;
            if (helper.hasPending()) {
                showEventNotification(
                        "channelEventsMatched",
                        1,
                        context.getString(R.string.got_bulked_matchs, helper.count),
                        context.getString(2132017845),
                        null,
                        null
                );
            }
        }
    }

    /**
     * Posts one event notification. notificationId is also the request code of both
     * PendingIntents, so each id keeps its own extras. A repeat post with the same id replaces the
     * earlier notification.
     */
    public static void showEventNotification(String notificationChannel, int notificationId, String title, String content, Bitmap largeIcon, String publicId) {
        CuApplication application = CuApplication.instance;
        Context context = AnalyticsManager.getApplication();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the service, nothing is posted or logged.
        if (notificationManager == null) return;
        int splashInit = SplashActivity.initTrigger;
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("notificationId", notificationId);
        // publicId is null for bulked notifications and is put into the intent that way.
        intent.putExtra("publicId", publicId);
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int receiverInit = NotificationDismissedReceiver.initTrigger;
        Intent deleteIntent = new Intent(context, NotificationDismissedReceiver.class);
        deleteIntent.putExtra("notificationId", notificationId);
        PendingIntent pdi = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Bulked notifications pass no avatar, so the app logo is used.
        if (largeIcon == null)
            largeIcon = ThemeUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.logo));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannel);
        Notification notification = builder.s;
        // BigTextStyle lets long content, such as message text, expand beyond one line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.b = NotificationCompat.Builder.b(content);
        builder.setStyle(style);
        builder.f = NotificationCompat.Builder.b(content);
        builder.setLargeIcon(largeIcon);
        notification.icon = R.drawable.notification_icon;
        builder.d(-1);
        builder.c(true);
        builder.g = pi;
        notification.deleteIntent = pdi;
        notification.when = System.currentTimeMillis();
        builder.k = true;
        // A null title leaves the title unset.
        if (title != null)
            builder.e = NotificationCompat.Builder.b(title);
        builder.j = NotificationCompat.PRIORITY_MAX;
        notificationManager.notify(notificationId, builder.a());
        Analytics.logEvent(null, "notification_eventPushed");
    }
}
