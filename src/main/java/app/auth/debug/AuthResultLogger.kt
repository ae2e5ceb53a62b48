/*
 * Signs in to Firebase with a Facebook access token and shows the outcome as a toast on the
 * debugger fragment. logAuthResult hands the token to the private sign-in helper, which reduces
 * the result to one of three cases: a signed-in user, an account collision, or any other failure.
 * It then picks one message for each case.
 */
package app.auth.debug

import com.dalralin.android.firebase_auth.FirebaseUserByFacebookAccessTokenResult
import com.dalralin.android.firebase_auth.FirebaseUserByFacebookAccessTokenResult.FirebaseUserResult
import com.dalralin.android.firebase_auth.FirebaseUserByFacebookAccessTokenResult.OtherExceptionResult
import com.dalralin.android.firebase_auth.FirebaseUserByFacebookAccessTokenResult.UserCollisionsResult
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import com.dalralin.android.lib.toast
import com.dalralin.android.lib.toastLong
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import kotlinx.coroutines.tasks.await

internal suspend fun AuthDebuggerFragment.logAuthResult(
    credential: String,
) {

    when (val authResult = firebaseUserByFacebookAccessToken(credential)) {
        UserCollisionsResult ->
            toastLong("FirebaseAuthUserCollisionException! Use google account or link facebook account to google account")
        is FirebaseUserResult ->
            toast("firebaseUser=${authResult.firebaseUser}")
        OtherExceptionResult ->
            toastLong("Other Exception is occurred!")
    }

}

/** Signs in to Firebase with a Facebook access token, telling an account collision apart. */
private suspend fun firebaseUserByFacebookAccessToken(
    facebookAccessToken: String,
): FirebaseUserByFacebookAccessTokenResult = try {
    val credential = FacebookAuthProvider.getCredential(facebookAccessToken)
    // await suspends until the Firebase task ends and rethrows its failure, so a refused sign-in
    // lands in the catch clauses below; user may still be null.
    FirebaseUserResult(FirebaseAuth.getInstance().signInWithCredential(credential).await().user)
} catch (e: FirebaseAuthUserCollisionException) {
    // This clause must stay above the general Exception one, because a collision would otherwise
    // be reported as OtherExceptionResult.
    UserCollisionsResult
} catch (e: Exception) {
    OtherExceptionResult
}
