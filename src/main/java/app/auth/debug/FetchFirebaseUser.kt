package app.auth.debug

import com.bumptech.glide.f_2
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import app.auth.google.GoogleSignInAccount

/**
 * Looks up the Firebase user for a Google account's ID token and logs the result.
 */
internal suspend fun AuthDebuggerFragment.fetchFirebaseUser(
    credential: GoogleSignInAccount,
) {
    val firebaseUser = authService().getFirebaseUser(credential.idToken)
    f_2.E(this, "firebaseUser=$firebaseUser")
}
