/*
 * Suspended state for FcmMessagingService.showNotification; besides the service, it carries fields
 * for a RemoteMessage and a NotificationManager. invokeSuspend stores the resumed value and marks
 * resumption with label's sign bit. It then re-enters the static showNotification with the
 * service, a null message and this object.
 */
package app.push;

import android.app.NotificationManager;

import com.dalralin.android.fcm.FcmMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShowNotificationContinuation extends ContinuationImpl {
    public Object result;
    public final FcmMessagingService service;
    public int label;
    public RemoteMessage message;
    public NotificationManager notificationManager;

    public ShowNotificationContinuation(FcmMessagingService fcmMessagingService, ContinuationImpl continuation) {
        super(continuation);
        this.service = fcmMessagingService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FcmMessagingService.showNotification(this.service, null, this);
    }
}
