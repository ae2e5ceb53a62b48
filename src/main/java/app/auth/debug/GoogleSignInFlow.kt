package app.auth.debug

import auth.GoogleAccountFound
import auth.GoogleSignInCancelled
import auth.NullGoogleAccount
import com.bumptech.glide.f_2
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment

internal suspend fun AuthDebuggerFragment.googleSignInFlow(webClientId: String) {
    // Sign-in runs against requireContext(), so the fragment must still be attached.
    val result = authService().signInWithGoogle(
        requireContext(),
    )

    // A null account is logged as an error, while a cancelled sign-in is silently ignored.
    when (result) {
        NullGoogleAccount -> {
            f_2.E(this, "error, googleSignInAccount is null")
        }

        is GoogleAccountFound -> {
            val credential = result.account
            // Links the found account's ID token using the webClientId passed in by the caller.
            val success = authService().linkGoogleAccount(
                credential.idToken,
                webClientId,
            )
            f_2.E(this, "success=$success")
        }

        GoogleSignInCancelled -> Unit
    }
}
