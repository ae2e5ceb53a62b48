package app.auth.debug

import com.bumptech.glide.f_2
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment

/**
 * Gets a Facebook access token through the fragment's callbackManager, then logs it.
 */
internal suspend fun AuthDebuggerFragment.fetchFacebookToken() {
    val facebookAccessToken = authService().getFacebookAccessToken(callbackManager)
    f_2.E(this, "facebookAccessToken=$facebookAccessToken")
}
