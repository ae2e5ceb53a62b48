package app.auth.debug

import auth.AuthCancelled
import auth.AuthFailure
import auth.AuthResultWrapper
import com.bumptech.glide.f_2
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment

internal suspend fun AuthDebuggerFragment.logAuthResult(
    credential: String,
) {

    // Every sign-in outcome is only logged; the when covers cancellation, success and failure
    // separately.
    when (val authResult = authService().signInWithFacebook(credential)) {
        is AuthCancelled ->
            f_2.F(this, "FirebaseAuthUserCollisionException! Use google account or link facebook account to google account")
        is AuthResultWrapper ->
            f_2.E(this, "firebaseUser=${authResult.user}")
        AuthFailure ->
            f_2.F(this, "Other Exception is occurred!")
    }

}
