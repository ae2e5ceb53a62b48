package app.auth.debug

import P1.FirebaseAuthRepository
import com.bumptech.glide.f_2
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import com.google.firebase.auth.FirebaseUser

/**
 * Logs the Firebase ID token for the given user; the fragment's auth service must be a
 * FirebaseAuthRepository or the cast throws.
 */
suspend fun firebaseIdTokenCoroutine(fragment: AuthDebuggerFragment, user: FirebaseUser)
{
    val fbIdToken = (fragment.authService() as FirebaseAuthRepository).firebaseIdToken(user)
    f_2.E(fragment, "firebaseIdToken=$fbIdToken")
}
