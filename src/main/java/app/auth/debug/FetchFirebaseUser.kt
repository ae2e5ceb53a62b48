/*
 * Signs in to Firebase with the ID token of a Google credential and toasts the resulting user.
 */
package app.auth.debug

import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import com.dalralin.android.lib.toast
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.tasks.await

internal suspend fun AuthDebuggerFragment.fetchFirebaseUser(
    credential: GoogleIdTokenCredential,
) {
    // A refused sign-in is shown as a null user.
    val firebaseUser = try {
        // The null second argument is the access token, so only the ID token is sent.
        FirebaseAuth.getInstance()
            .signInWithCredential(GoogleAuthProvider.getCredential(credential.idToken, null)).await().user
    } catch (e: Exception) {
        null
    }
    toast("firebaseUser=$firebaseUser")
}
