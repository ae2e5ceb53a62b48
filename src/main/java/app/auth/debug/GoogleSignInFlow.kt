package app.auth.debug

import app.auth.GoogleAccountFound
import app.auth.GoogleSignInCancelled
import app.auth.NullGoogleAccount
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import com.dalralin.android.lib.toast
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.tasks.await

/** Google sign-in, then the Facebook account of [facebookToken] linked to the Google one. */
internal suspend fun AuthDebuggerFragment.googleSignInFlow(facebookToken: String) {
    // Sign-in runs against requireContext(), so the fragment must still be attached.
    val result = authService().googleSignIn(
        requireContext(),
    )

    // A null account is logged as an error, while a cancelled sign-in is silently ignored.
    when (result) {
        NullGoogleAccount -> {
            toast("error, googleSignInAccount is null")
        }

        is GoogleAccountFound -> {
            val credential = result.credential
            // Links the Facebook token passed in by the caller to the found account's ID token.
            val success = linkFacebookToGoogle(
                credential.idToken,
                facebookToken,
            )
            toast("success=$success")
        }

        GoogleSignInCancelled -> Unit
    }
}

/**
 * Signs in to Firebase with the Google account, then links the Facebook account to it; false when
 * either step is refused.
 */
internal suspend fun linkFacebookToGoogle(googleIdToken: String, facebookToken: String): Boolean = try {
    val user = FirebaseAuth.getInstance()
        .signInWithCredential(GoogleAuthProvider.getCredential(googleIdToken, null)).await().user
    user != null && user.linkWithCredential(FacebookAuthProvider.getCredential(facebookToken)).await() != null
} catch (e: Exception) {
    false
}
