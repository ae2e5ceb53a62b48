/*
 * Fetches the device's Firebase Cloud Messaging token on an IO coroutine and sends it to the
 * server through UserApi, but only when it differs from the last token that was sent successfully.
 * The last sent token is cached in memory and kept in the application's shared preferences, so the
 * comparison still works after a restart. suspendCoroutine turns the Firebase task callback into a
 * suspend call, and a failed fetch gives null.
 */
package com.dalralin.android

import com.dalralin.android.analytic.FbManager
import com.dalralin.android.api.UserApi
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object FcmManager {

    private const val PREF_LAST_SENT_TOKEN = "lastSentToken"

    /**
     * Read lazily from preferences on first access, and read again on each access while the stored
     * value is still null; the setter writes through with apply().
     */
    private var lastSentToken: String? = null
        get() {
            if (field == null) {
                field = CuApplication.get().pref.getString(PREF_LAST_SENT_TOKEN, null)
            }
            return field
        }
        private set(value) {
            field = value
            CuApplication.get().pref.edit().putString(PREF_LAST_SENT_TOKEN, value).apply()
        }

    private suspend fun requestFcmToken(): String? = suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.e("Fetching FCM registration token failed (${task.exception})")
                // Resuming with null instead of leaving the continuation pending keeps the
                // launched coroutine from waiting forever on a failed fetch.
                continuation.resume(null)
                return@addOnCompleteListener
            }

            continuation.resume(task.result)
        }
    }

    @JvmStatic
    fun sendTokenIfNecessary() {
        CoroutineScope(Dispatchers.IO).launch {
            val token = requestFcmToken()
            // A failed fetch (null) matches a cache that has never been set, so no send happens in
            // that case.
            if (token == lastSentToken) return@launch

            val success = UserApi.sendFcmTokenSync(token)
            Timber.i("token send, success=" + success)
            if (success) {
                // Only a successful send updates the cache, so a failed send is tried again on the
                // next call.
                lastSentToken = token
                FbManager.logEvent("main_fcmToken_sent")
            } else {
                FbManager.logEvent("main_fcmToken_error")
            }
        }
    }

}
