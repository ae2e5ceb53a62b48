/*
 * Fetches the Firebase Cloud Messaging token and sends it to the backend through UserApi. The send
 * is skipped when the token equals the last one sent successfully. That last token is kept both in
 * a field and in shared preferences, so it survives restarts. sendToken updates it only on
 * success, and it logs an analytics event either way.
 */
package com.dalralin.android.fcm

import com.dalralin.android.CuApplication
import com.dalralin.android.analytic.FbManager
import com.dalralin.android.api_legacy.UserApi
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FcmRepoImpl : FcmRepo {

    private var lastSentToken: String? = null

    companion object {
        private const val PREF_LAST_SENT_TOKEN = "lastSentToken"
    }

    private fun getLastSentToken(): String? {
        // Reads preferences lazily on the first call. While nothing is stored, the field stays
        // null and preferences are read again on every call.
        if (lastSentToken == null) lastSentToken = CuApplication.get().pref.getString(PREF_LAST_SENT_TOKEN, null)
        return lastSentToken
    }

    private fun setLastSentToken(token: String?) {
        lastSentToken = token
        CuApplication.get().pref.edit().putString(PREF_LAST_SENT_TOKEN, token).apply()
    }

    /**
     * Turns the Firebase task callback into a suspend call. A failed task resumes with null
     * instead of throwing.
     */
    override suspend fun requestFcmToken() = suspendCoroutine<String?> { continuation ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.e("Fetching FCM registration token failed (${task.exception})")
                continuation.resume(null)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            continuation.resume(task.result)
        }
    }

    override fun sendTokenIfNecessary() {
        // Starts a new IO scope that belongs to no lifecycle, so this method returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            val token = requestFcmToken()

            // A null token differs from a stored non-null token, so it is still sent. When both
            // are null, nothing is sent.
            if (token != getLastSentToken()) sendToken(token)
        }
    }

    override suspend fun sendToken(token: String?): Boolean {
        val success = UserApi.sendFcmTokenSync(token)
        Timber.i("token send, success=$success")
        // On failure the stored token is left unchanged, so the next sendTokenIfNecessary tries
        // again.
        if (success) {
            setLastSentToken(token)
            FbManager.logEvent("main_fcmToken_sent")
        } else {
            FbManager.logEvent("main_fcmToken_error")
        }
        return success
    }
}
