/*
 * Turns each incoming push message into a system notification. onMessageReceived logs the message
 * and launches a coroutine on Dispatchers.Default that runs buildNotification. That step downloads
 * the optional image through Glide, builds an intent to SplashActivity that carries the message's
 * extras and data, and posts the notification. onNewToken only logs the new token.
 */
package com.dalralin.android.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.dalralin.android.R
import com.dalralin.android.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger

@StabilityInferred(parameters = 1)
class FcmMessagingService : FirebaseMessagingService() {

    /////////////////////////////////////////////// Entry ////////////////////////////////////////////

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.log("onMessageReceived remoteMessage=$remoteMessage")

        // A new scope is created for each message, and nothing keeps or cancels it, so the work is
        // not bound to the service's lifecycle.
        CoroutineScope(Dispatchers.Default).launch {
            buildNotification(this@FcmMessagingService, remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        Logger.log("onNewToken token=$token")
    }

    //////////////////////////////////////////// Bitmap loading //////////////////////////////////////

    suspend fun fetchBitmap(uri: Uri): Bitmap = withContext(Dispatchers.Default) {
        // submit().get() blocks a Default thread until Glide delivers the bitmap and rethrows any
        // load failure to the caller.
        Glide.with(this@FcmMessagingService).asBitmap().load(uri).submit().get()
    }

    companion object {
        suspend fun buildNotification(
            service: FcmMessagingService,
            remoteMessage: RemoteMessage
        ) {
            val notificationManager =
                service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // A failed image download leaves the notification without a picture
            val imageUri = remoteMessage.notification?.imageUrl
            // bitmap is null both when the message has no imageUrl and when fetchBitmap throws.
            val bitmap: Bitmap? = imageUri?.let { uri ->
                runCatching { service.fetchBitmap(uri) }.getOrNull()
            }

            // The message's payload is copied onto the SplashActivity intent as extras, together
            // with its data URI.
            val messageIntent = remoteMessage.toIntent()
            // SINGLE_TOP with CLEAR_TOP reuses a SplashActivity that is already on top of its task
            // instead of stacking a new one.
            val intent: Intent = Intent(service, SplashActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtras(messageIntent)
                .setData(messageIntent.data)

            // A random request code gives each notification its own PendingIntent, so taps carry
            // their own message; FLAG_CANCEL_CURRENT replaces any PendingIntent that matches the
            // same code and intent.
            val pendingIntent = PendingIntent.getActivity(
                service,
                Random.nextInt(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // On Android 8 and later, the notification is shown only if a channel with the ID
            // channelPush has been created.
            val notification: Notification =
                NotificationCompat.Builder(service, "channelPush").apply {
                    setSmallIcon(R.drawable.notification_icon)
                    setContentTitle(remoteMessage.notification?.title)
                    setContentText(remoteMessage.notification?.body)
                    setDefaults(-1)
                    setAutoCancel(true)
                    setContentIntent(pendingIntent)
                    setPriority(NotificationCompat.PRIORITY_MAX)
                    // When bitmap is null, the style is still applied, just without a picture.
                    setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                    )
                    setWhen(System.currentTimeMillis())
                    setShowWhen(true)
                }.build()

            // A random ID keeps successive notifications from replacing one another, unless two
            // draws happen to collide.
            notificationManager.notify(Random.nextInt(), notification)
        }
    }

}
