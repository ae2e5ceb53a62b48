/*
 * Outcome of turning a Facebook access token into a Firebase user: an account collision, any other
 * exception, or a user that may still be null.
 */
package com.dalralin.android.firebase_auth

import com.google.firebase.auth.FirebaseUser

sealed class FirebaseUserByFacebookAccessTokenResult {
    object UserCollisionsResult : FirebaseUserByFacebookAccessTokenResult()
    object OtherExceptionResult : FirebaseUserByFacebookAccessTokenResult()
    data class FirebaseUserResult(val firebaseUser: FirebaseUser?) : FirebaseUserByFacebookAccessTokenResult()
}
