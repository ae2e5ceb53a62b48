/*
 * Posts high-priority system notifications that open SplashActivity when tapped and send a
 * broadcast to NotificationDismissedReceiver when swiped away. showBonusNotification posts one
 * fixed bonus notice and stores when it was posted. notifyPendingEvents drains queued events from
 * an ImageLoadQueue and, for each event kind, posts either a single-user notice or a bulk count
 * notice, all through showEventNotification. Each kind owns one notification id (match 1, message
 * 2, like 3, visit 4, bonus 5), which is also used as the PendingIntent request code, so a new
 * notice of a kind replaces the previous one. Every posted notice is logged through Analytics.
 */
package app.permission;

import app.counters.CounterPref;

import app.ads2.Analytics;

import app.chat.model.SaveStateRequest;

import app.image.ImageLoadQueue;

import app.theme3.ThemeUtils;

import app.analytics.AnalyticsManager;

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

public abstract class NotificationHelper {

    /**
     * Posts the bonus notice under the fixed id 5 on channel "channelBonus", then records the post
     * time; when the notification service is unavailable it returns early, posting, storing and
     * logging nothing.
     */
    public static void showBonusNotification() {
        CuApplication context = AnalyticsManager.getApplication();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        int splashInit = SplashActivity.initTrigger;
        Intent intent = new Intent(context, SplashActivity.class);
        // Clearing the task means the tap starts SplashActivity fresh, and the needBonus extra set
        // below travels with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("needBonus", true);
        // Request code 5 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on repeated calls
        // and refreshes its extras instead of adding a second one; FLAG_IMMUTABLE keeps the sender
        // from altering the intent.
        PendingIntent pi = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int receiverInit = NotificationDismissedReceiver.DEFAULT_ID;
        Intent deleteIntent = new Intent(context, NotificationDismissedReceiver.class);
        // The delete intent carries the same id 5, so the dismissal broadcast names which
        // notification was cleared.
        deleteIntent.putExtra("notificationId", 5);
        PendingIntent pdi = PendingIntent.getBroadcast(context.getApplicationContext(), 5, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // setLargeIcon takes a Bitmap here, so the logo drawable is converted first.
        Bitmap largeIcon = ThemeUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.logo));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channelBonus");
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(context.getString(R.string.get_chat_bonus_push_text));
        builder.setLargeIcon(largeIcon);
        builder.setSmallIcon(R.drawable.notification_icon);
        // -1 is DEFAULT_ALL, asking for default sound, vibration and lights; on platforms with
        // notification channels the channel's own settings decide these.
        builder.setDefaults(-1);
        // Auto-cancel removes the notice from the shade once it is tapped.
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setDeleteIntent(pdi);
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        notificationManager.notify(5, builder.build());

        // Written only after notify, so the stored time marks a notice that was actually handed to
        // the system; apply saves it asynchronously.
        context.getPrefs().edit().putLong("lastBonusPushTime", System.currentTimeMillis()).apply();
        Analytics.logEvent(null, "notification_bonusPushed");
    }

    /**
     * Drains every ready event, keeps only the last one seen per kind, then posts up to four
     * notices in the order visits, likes, messages, matches. For a kind with an event that has a
     * user, the notice shows that user's name, photo and id. Otherwise, if that kind's CounterPref
     * has something pending, a bulk notice shows the count with no photo or id; if neither holds,
     * the kind is skipped.
     */
    public static void notifyPendingEvents(ImageLoadQueue manager) {
        Analytics.logEvent(null, "notification_checked");
        Context context = AnalyticsManager.getApplication();
        SaveStateRequest matchAction = null;
        SaveStateRequest likeAction = null;
        SaveStateRequest messageAction = null;
        SaveStateRequest visitAction = null;
        // The loop ends when poll returns null, meaning the queue is empty; later events overwrite
        // earlier ones, so polling like(A) then like(B) leaves likeAction as B. Tags other than
        // like, visit and message are dropped.
        while (true) {
            SaveStateRequest actionInfo = (SaveStateRequest) ((ConcurrentLinkedQueue) manager.getReady()).poll();
            if (actionInfo == null) break;
            switch (actionInfo.tag) {
                case "like":
                    // A like flagged isMatch goes to the match slot instead of the like slot, so
                    // it yields a match notice on id 1 and not a like notice on id 3.
                    if (actionInfo.isMatch) {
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
        // An event whose user is null counts as no event and falls through to the counter branch.
        if (visitAction != null && visitAction.user != null) {
            showEventNotification(
                    "channelEventsVisitors",
                    4,
                    visitAction.user.displayName,
                    context.getString(R.string.got_new_visit),
                    visitAction.user.photo,
                    visitAction.user.id
            );
        } else {
            // Bulk fallback: the pending count fills got_bulked_visits, e.g. a count of 7 yields
            // that string with 7 in place; the logo stands in for the photo and publicId is null.
            CounterPref helper = (CounterPref) manager.getVisitorsCounter();
            if (helper.hasPending()) {
                showEventNotification(
                        "channelEventsVisitors",
                        4,
                        context.getString(R.string.got_bulked_visits, helper.getCount()),
                        context.getString(R.string.notif_visits_msg),
                        null,
                        null
                );
            }
        }
        // Same single-or-bulk choice for likes, on channel "channelEventsLiked" and id 3.
        if (likeAction != null && likeAction.user != null) {
            showEventNotification(
                    "channelEventsLiked",
                    3,
                    likeAction.user.displayName,
                    context.getString(R.string.got_new_like),
                    likeAction.user.photo,
                    likeAction.user.id
            );
        } else {
            CounterPref helper = (CounterPref) manager.getLikedCounter();
            if (helper.hasPending()) {
                showEventNotification(
                        "channelEventsLiked",
                        3,
                        context.getString(R.string.got_bulked_likes, helper.getCount()),
                        context.getString(R.string.notif_liked_msg),
                        null,
                        null
                );
            }
        }
        // Same choice for messages on id 2; only this kind varies its body by message type.
        if (messageAction != null && messageAction.user != null) {
            // Kind 0 shows the message text itself; any other kind, e.g. 1, shows the
            // image_message string instead of the text.
            String text = messageAction.kind == 0 ? messageAction.text : context.getString(R.string.image_message);
            showEventNotification(
                    "channelEventsMessage",
                    2,
                    messageAction.user.displayName,
                    text,
                    messageAction.user.photo,
                    messageAction.user.id
            );
        } else {
            CounterPref helper = (CounterPref) manager.getMsgCounter();
            if (helper.hasPending()) {
                showEventNotification(
                        "channelEventsMessage",
                        2,
                        context.getString(R.string.got_bulked_messages, helper.getCount()),
                        context.getString(R.string.got_new_message),
                        null,
                        null
                );
            }
        }
        // Matches come last and use id 1; they are fed both by isMatch likes and by the
        // liked-you-matched counter.
        if (matchAction != null && matchAction.user != null) {
            showEventNotification(
                    "channelEventsMatched",
                    1,
                    matchAction.user.displayName,
                    context.getString(R.string.got_new_match),
                    matchAction.user.photo,
                    matchAction.user.id
            );
        } else {
            CounterPref helper = (CounterPref) manager.getLikedYouMatchedCounter();
            if (helper.hasPending()) {
                showEventNotification(
                        "channelEventsMatched",
                        1,
                        context.getString(R.string.got_bulked_matchs, helper.getCount()),
                        context.getString(R.string.notif_match_msg),
                        null,
                        null
                );
            }
        }
    }

    /**
     * Posts one expandable notice on the given channel under notificationId. The same id is the
     * request code for both the tap and delete PendingIntents, so each id keeps its own pair, and
     * a later call with that id replaces the earlier notice and refreshes the intents' extras.
     * Returns without posting or logging if the notification service is missing.
     */
    public static void showEventNotification(String notificationChannel, int notificationId, String title, String content, Bitmap largeIcon, String publicId) {
        Context context = AnalyticsManager.getApplication();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        int splashInit = SplashActivity.initTrigger;
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("notificationId", notificationId);
        // publicId is null for bulk notices, so the extra is then present but null.
        intent.putExtra("publicId", publicId);
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int receiverInit = NotificationDismissedReceiver.DEFAULT_ID;
        Intent deleteIntent = new Intent(context, NotificationDismissedReceiver.class);
        deleteIntent.putExtra("notificationId", notificationId);
        PendingIntent pdi = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Bulk notices pass no photo, so the app logo is used in its place.
        if (largeIcon == null)
            largeIcon = ThemeUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.logo));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannel);
        // BigTextStyle lets long content, such as a full message, show in full when the notice is
        // expanded instead of being cut to one line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(content);
        builder.setStyle(style);
        builder.setContentText(content);
        builder.setLargeIcon(largeIcon);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setDefaults(-1);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setDeleteIntent(pdi);
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        // A null title leaves the notice without a content title; a non-null one, e.g. a user's
        // display name, is shown.
        if (title != null)
            builder.setContentTitle(title);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationManager.notify(notificationId, builder.build());
        // Logged only after notify, so skipped calls are not counted.
        Analytics.logEvent(null, "notification_eventPushed");
    }
}
