package app.push

import android.net.Uri
import app.account.HttpRequest
import app.ads2.Analytics
import app.di.ApiClient
import app.log.Logger2
import com.dalralin.android.CuApplication
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/**
 * Sends FCM token to server.
 * Server function: Data.svc.saveFirebaseToken (parameter: token).
 *
 * Sends on sync if token differs from last sent.
 */
class FcmTokenManager {

    private var cachedToken: String? = null

    /** Passes the FCM token to the API client, ignoring any failure */
    suspend fun storeToken(token: String) {
        runCatching {
            ApiClient.createApi().saveToken(token)
        }
    }

    /**
     * Get current FCM token from Firebase SDK.
     */
    suspend fun fetchFcmToken(): String? = suspendCoroutine {
        // Suspends until the Firebase task completes; a failed task yields null instead of
        // throwing, so callers must handle a missing token.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {task ->
            if(task.isSuccessful) {
                it.resume(task.result)
            } else {
                it.resume(null)
            }
        }
    }

    /**
     * Send FCM token to server.
     */
    suspend fun sendTokenToServer(token: String?): Boolean = suspendCoroutine {
        // A null token still builds the URL with the query parameter, and the result is compared
        // and cached the same way.
        val url = Uri.Builder().scheme("https").encodedAuthority(CuApplication.apiHost).appendPath("Data.svc")
            .appendPath("saveFirebaseToken")
            .appendQueryParameter("token", token)
            .build().toString()

        // Any network, HTTP or JSON parse failure counts as unsuccessful; a response without a
        // "success" field is also treated as failure.
        val success = try {
            val response = HttpRequest(url).apply {
                method = "POST"
                logTag = "save_fcm_token"
            }.execute().readBody()
            Logger2.logger.debug("response=%s", response)
            JSONObject(response).optBoolean("success", false)
        } catch (e: Exception) {
            Logger2.log(e)
            false
        }

        Logger2.logger.debug("token send, success=$success")
        // The token is cached in memory and prefs only on success, so a failed send is retried on
        // the next sync.
        if (success) {
            cachedToken = token
            CuApplication.instance.getPrefs().edit().putString("lastSentToken", token).apply()
            Analytics.logEvent(null, "main_fcmToken_sent")
        } else {
            Analytics.logEvent(null, "main_fcmToken_error")
        }
        it.resume(success)
    }

    /**
     * Fetch current token, compare with last sent.
     * If different - send to server and save locally.
     */
    fun syncToken() {
        // Each call starts a fresh coroutine scope, so overlapping syncs can both send the same
        // token.
        CoroutineScope(Dispatchers.Default).launch {
            val currentToken = fetchFcmToken()
            // Prefs are read only once per instance; after that the in-memory value is
            // authoritative.
            if (cachedToken == null) {
                cachedToken = CuApplication.instance.getPrefs().getString("lastSentToken", null)
            }
            if (currentToken != cachedToken) {
                sendTokenToServer(currentToken)
            }
        }
    }
}
