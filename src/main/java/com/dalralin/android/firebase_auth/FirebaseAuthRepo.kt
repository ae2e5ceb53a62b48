/*
 * Contract for signing in through FirebaseUI, Google or Facebook and then logging in to or
 * registering with the backend. Methods that take a launcher suspend while a sign-in screen runs.
 * The provide methods accept the result types those screens return. Later steps go from a provider
 * account or token to a Firebase user, then to a Firebase ID token, then to backend calls made
 * with that token.
 */
package com.dalralin.android.firebase_auth

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.dalralin.android.firebase_auth.FirebaseAuthRepoImpl.FacebookSignInResult
import com.dalralin.android.firebase_auth.FirebaseAuthRepoImpl.GoogleSignInResult
import com.facebook.CallbackManager
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseUser
import java.util.Date

interface FirebaseAuthRepo {
    /**
     * The getters in this group return null when nothing is available. The setters accept only
     * non-null tokens.
     */
    fun getCurrentFirebaseUser(): FirebaseUser?
    fun getLastGoogleSignedInAccount(): GoogleSignInAccount?
    fun getLastFacebookAccessToken(): String?
    fun setLastFacebookAccessToken(token: String)
    fun getLastFirebaseIdToken(): String?
    fun setLastFirebaseIdToken(token: String)
    fun getFacebookKeyHash(packageName: String): List<String>

    /**
     * Each sign-in route hands back its own result type: FirebaseAuthUIAuthenticationResult,
     * ActivityResult or the Facebook callback parameters.
     */
    fun provideFirebaseUiSignInResult(result: FirebaseAuthUIAuthenticationResult)
    fun provideGoogleSignInResult(result: ActivityResult)
    fun provideFacebookCreateLogInActivityResult(result: CallbackManager.ActivityResultParameters)

    /**
     * Each takes a launcher the caller has already registered. The Facebook launcher takes a
     * collection of strings instead of an Intent.
     */
    suspend fun getGoogleSignInResult(signInLauncher: ActivityResultLauncher<Intent>): GoogleSignInResult
    suspend fun getFacebookSignInResult(facebookSignInLauncher: ActivityResultLauncher<Collection<String>>): FacebookSignInResult
    /**
     * Returns only a success flag. The Facebook path below reports collisions through a sealed
     * result instead.
     */
    suspend fun linkFacebookWithGoogle(googleSignInAccount: GoogleSignInAccount, facebookAccessToken: String): Boolean
    suspend fun getFirebaseUserByGoogleSignInAccount(googleSignInAccount: GoogleSignInAccount): FirebaseUser?
    suspend fun getFirebaseUserByFacebookAccessToken(facebookAccessToken: String): FirebaseUserByFacebookAccessTokenResult
    suspend fun getFirebaseIdToken(user: FirebaseUser): String?

    suspend fun getFirebaseUserByFirebaseUi(firebaseUiSignInLauncher: ActivityResultLauncher<Intent>): FirebaseUser?
    suspend fun loginToBackendByFirebaseUi(firebaseUiSignInLauncher: ActivityResultLauncher<Intent>): BackendLoginResult
    /**
     * These report through BackendLoginResult, whose constants show which stage failed. The URL
     * variant returns only a Boolean.
     */
    suspend fun loginToBackendByGoogleSignIn(signInLauncher: ActivityResultLauncher<Intent>): BackendLoginResult
    suspend fun loginToBackendByFacebookSignIn(facebookSignInLauncher: ActivityResultLauncher<Collection<String>>): BackendLoginResult
    suspend fun loginToBackendByFacebookAccessToken(facebookAccessToken: String): BackendLoginResult
    suspend fun loginToBackendByUrl(url: String): Boolean

    /**
     * Registration takes an ID token plus birthdate and a male flag. It returns the same
     * LoginTokenResponse type as the URL lookup below.
     */
    suspend fun registerUserInBackend(idToken: String, birthdate: Date, male: Boolean): LoginTokenResponse
    suspend fun getBackendUrlByFirebaseIdToken(idToken: String): LoginTokenResponse
    suspend fun freeFirebaseAccountInBackend(idToken: String): Boolean
    suspend fun setCustomEmailToFirebaseUser(firebaseUser: FirebaseUser, email: String): Boolean
    /**
     * Like the other backend and Firebase updates above, this reports its outcome as a Boolean.
     */
    suspend fun logout(): Boolean
}
