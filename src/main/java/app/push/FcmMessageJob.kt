/*
 * Suspending job that passes the received FCM message and its service to
 * FcmMessagingService.buildNotification.
 */
package app.push

import com.dalralin.android.fcm.FcmMessagingService
import com.google.firebase.messaging.RemoteMessage

suspend fun runFcmMessageJob(
    service: FcmMessagingService,
    remoteMessage: RemoteMessage
) {
     FcmMessagingService.buildNotification(service, remoteMessage)
}
