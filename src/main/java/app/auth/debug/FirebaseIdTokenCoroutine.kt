package app.auth.debug

import app.auth.FirebaseAuthRepository
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import com.dalralin.android.lib.toast
import com.google.firebase.auth.FirebaseUser

/**
 * Logs the Firebase ID token for the given user and keeps it on the page for the backend steps;
 * the fragment's auth service must be a FirebaseAuthRepository or the cast throws.
 */
suspend fun firebaseIdTokenCoroutine(fragment: AuthDebuggerFragment, user: FirebaseUser)
{
    val fbIdToken = (fragment.authService() as FirebaseAuthRepository).getIdToken(user)
    fragment.idToken = fbIdToken
    fragment.toast("firebaseIdToken=$fbIdToken")
}
