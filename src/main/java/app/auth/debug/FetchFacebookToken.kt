/*
 * Opens the Facebook login screen from the debugger fragment and toasts the access token it
 * yields, or null. The private helper suspends a coroutine and registers a callback on the shared
 * LoginManager through the fragment's callbackManager. It then launches the login, and the
 * callback resumes the coroutine with the outcome.
 */
package app.auth.debug

import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import com.dalralin.android.lib.toast
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun AuthDebuggerFragment.fetchFacebookToken() {
    val facebookAccessToken = getFacebookAccessToken()
    toast("facebookAccessToken=$facebookAccessToken")
}

/**
 * Runs the Facebook login screen; the token of a login, or null when it is cancelled or fails.
 */
private suspend fun AuthDebuggerFragment.getFacebookAccessToken(): String? = suspendCoroutine { continuation ->
    LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            continuation.resume(result.accessToken.token)
        }

        override fun onCancel() {
            // Cancel and error both give null, so callers cannot tell them apart.
            continuation.resume(null)
        }

        override fun onError(error: FacebookException) {
            continuation.resume(null)
        }
    })
    // This launch comes after registration, so a callback is in place before any result arrives.
    facebookLoginHandler.launch(listOf("email", "public_profile"))
}
