/*
 * Signs a user in to the backend by one of three routes: the FirebaseUI screen, Google Sign-In, or
 * the Facebook login button. Each route gets a provider credential, turns it into a Firebase user,
 * fetches a fresh Firebase ID token, posts the token to the backend API for a URL, and then
 * authenticates through UserAuth with that URL. The callback-based SDKs are turned into suspend
 * functions by storing a Continuation in a field. The hosting screen must forward each launcher or
 * activity result to the matching provide method, or the suspended call never resumes. Every login
 * entry point calls logout first, and each outcome is reported as a BackendLoginResult that tells
 * provider, Firebase, token and backend failures apart.
 */
package com.dalralin.android.firebase_auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Base64
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.dalralin.android.ActionListener
import com.dalralin.android.CuApplication
import com.dalralin.android.NetManager
import com.dalralin.android.UserAuth
import com.dalralin.android.analytic.AnalyticManager
import com.dalralin.android.analytic.EVENT_AUTHORIZATION_FAILED
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Manager to login using external resources, such as Google Sign In, Facebook and so on
 */
object FirebaseAuthManager {

    /**
     * One lazily created CallbackManager is shared by getFacebookAccessToken and
     * provideActivityResult, so a forwarded activity result reaches the callback registered on the
     * button.
     */
    private val facebookCallbackManager by lazy { CallbackManager.Factory.create() }

    // region supporting
    private var continuationFirebaseUI: Continuation<FirebaseUser?>? = null
    /**
     * Pending continuations for the launcher-based flows. Each is set when a sign-in starts and
     * resumed by its provide method. Only one is held per provider, so a second launch replaces
     * the earlier one.
     */
    private var continuationGoogleSignIn: Continuation<GoogleSignInAccount?>? = null
    /**
     * Cleared after resuming so that a later callback cannot resume the same continuation again,
     * which would throw IllegalStateException.
     */
    private var continuationFacebookSignIn: Continuation<String?>? = null
    // endregion

    val lastGoogleSignedInAccount: GoogleSignInAccount?
        get() = GoogleSignIn.getLastSignedInAccount(CuApplication.get())

    /**
     * Read from the FirebaseAuth singleton on each access; null while no one is signed in to
     * Firebase.
     */
    val currentFirebaseUser: FirebaseUser?
        get() = FirebaseAuth.getInstance().currentUser

    // region last token values
    var lastFirebaseIdToken: String? = null

    /**
     * Holds the token from the last Facebook callback. It is null after logout, a cancel or an
     * error.
     */
    var lastFacebookAccessToken: String? = null
    // endregion


    // region Login to Backend
    // this kind of login is used ONLY if FirebaseUI library is used
    suspend fun loginToBackendByFirebaseUi(
        context: Context,
        firebaseUiSignInLauncher: ActivityResultLauncher<Intent>
    ): BackendLoginResult {
        // Signs out and clears the cached tokens before the FirebaseUI screen opens; login goes on
        // whatever the sign-out result.
        logout(context)


        // A cancelled or failed FirebaseUI flow yields a null user, which maps to
        // FIREBASE_USER_ERROR.
        return getFirebaseUserByFirebaseUi(firebaseUiSignInLauncher)
            ?.let { loginToBackendByFirebaseUser(it) }
            ?: BackendLoginResult.FIREBASE_USER_ERROR
    }

    /**
     * Runs in two stages. A null Google account gives PROVIDER_USER_ERROR, a failed Firebase
     * sign-in gives FIREBASE_USER_ERROR, and otherwise the backend login result is returned.
     */
    suspend fun loginToBackendByGoogleSignIn(
        context: Context,
        signInLauncher: ActivityResultLauncher<Intent>
    ): BackendLoginResult {

        logout(context)

        return getGoogleSignInAccount(context, signInLauncher)
            ?.let { account ->
                getFirebaseUserByGoogleSignInAccount(account)
                    ?.let { loginToBackendByFirebaseUser(it) }
                    ?: BackendLoginResult.FIREBASE_USER_ERROR
            }
            ?: BackendLoginResult.PROVIDER_USER_ERROR
    }

    /**
     * The button is clicked in code and its token becomes a Firebase credential. The outer elvis
     * catches a missing token (PROVIDER_USER_ERROR); the inner one catches a failed Firebase
     * sign-in (FIREBASE_USER_ERROR).
     */
    suspend fun loginToBackendByFacebookSdkButton(
        btFacebookSdkContinueButton: LoginButton
    ): BackendLoginResult {

        val context = btFacebookSdkContinueButton.context
        logout(context)

        return getFacebookAccessToken(btFacebookSdkContinueButton)
            ?.let { facebookAccessToken ->
                getFirebaseUserByFacebookAccessToken(facebookAccessToken)
                    ?.let { firebaseUser ->
                        // email can be missing from the user's profile, so a custom one is set in that case
                        if (firebaseUser.email == null) {
                            val customEmail =
                                "${firebaseUser.uid}@${CuApplication.sLandDomain}"

                            // The boolean result is not checked; backend login goes on even if the
                            // email update fails.
                            setCustomEmailToFirebaseUser(firebaseUser, customEmail)
                        }

                        loginToBackendByFirebaseUser(firebaseUser)
                    }
                    ?: BackendLoginResult.FIREBASE_USER_ERROR
            }
            ?: BackendLoginResult.PROVIDER_USER_ERROR

    }

    /**
     * Login to Cupid Backend by Firebase User
     */
    private suspend fun loginToBackendByFirebaseUser(
        firebaseUser: FirebaseUser
    ): BackendLoginResult {

        // A null token ends the flow before any backend request is made.
        val firebaseIdToken = getFirebaseIdToken(firebaseUser)
            ?: return BackendLoginResult.FIREBASE_TOKEN_ID_ERROR

        // request for backend with firebase id token
        val response = getBackendUrlByFirebaseIdToken(firebaseIdToken)

        // A null response comes from a caught network error. It skips this branch and no analytics
        // event is logged; the url check below then returns BACKEND_OTHER_ERROR.
        if (response != null && !response.success) {
            AnalyticManager.logEvent(
                EVENT_AUTHORIZATION_FAILED,
                mapOf(
                    "auth_fail_reason" to "firebase_user_backend",
                    "auth_fail_backend_reason" to response.errorCode
                )
            )
            // Only the code "FBU_001" maps to a missing backend user. Any other code, including
            // null, maps to BACKEND_OTHER_ERROR.
            return if (response.errorCode == "FBU_001") {
                BackendLoginResult.BACKEND_USER_NOT_EXIST_ERROR
            } else {
                BackendLoginResult.BACKEND_OTHER_ERROR
            }
        }

        // A successful response with a null url is also treated as BACKEND_OTHER_ERROR.
        val url = response?.url ?: return BackendLoginResult.BACKEND_OTHER_ERROR

        // successful answer case: login to Backend with received url
        return if (loginToBackendByUrl(url)) {
            BackendLoginResult.SUCCESS
        } else {
            BackendLoginResult.BACKEND_OTHER_ERROR
        }

    }

    /**
     * Any throwable from the API call becomes a null result, so callers see failures only as null.
     */
    suspend fun getBackendUrlByFirebaseIdToken(
        idToken: String
    ): LoginTokenResponse? {

        val backendCheckResult = FirebaseLoginRequest(idToken)

        return try {
            NetManager.getFirebaseApi().loginByToken(backendCheckResult)
        } catch (e: Throwable) {
            null
        }

    }


    /**
     * Turns UserAuth's callback API into a suspend call that resumes with true from onSuccess and
     * false from onError.
     */
    suspend fun loginToBackendByUrl(url: String): Boolean {

        return suspendCoroutine { continuation ->

            UserAuth.get().authByUrlAsync(url, object : ActionListener {

                override fun onSuccess() {
                    // When the profile has an email, it is stored as the login identity with a
                    // null password and the login data is saved. Cookies are saved whether or not
                    // an email exists.
                    val email = UserAuth.get().userProfile.email
                    if (email != null) {
                        UserAuth.get().setEmail(email)
                        UserAuth.get().setPassword(null)
                        UserAuth.get().saveLoginData()
                    }
                    UserAuth.get().saveCookies()
                    continuation.resume(true)
                }

                override fun onError(msg: String?) {
                    continuation.resume(false)
                }

            })

        }

    }

    /**
     * Register user in backend by token.
     */
    suspend fun registerUserInBackend(
        idToken: String,
        birthdate: Date,
        male: Boolean
    ): LoginTokenResponse? {

        // Example: a birthdate of 5 March 1990 is sent as "1990-03-05". The pattern uses the
        // default time zone, so the day can shift for times near midnight.
        val requestBirthdate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthdate)
        val requestGender = if (male) "male" else "female"

        val backendRegisterResult =
            FirebaseRegisterRequest(idToken, requestBirthdate, requestGender)

        // Any throwable from the register call is returned as null.
        return try {
            NetManager.getFirebaseApi().registerByToken(backendRegisterResult)
        } catch (e: Throwable) {
            null
        }

    }

    // endregion


    // region firebase ui login
    /**
     * Get Firebase user using response of FirebaseUI activity result.
     */
    suspend fun getFirebaseUserByFirebaseUi(
        firebaseUiSignInLauncher: ActivityResultLauncher<Intent>
    ): FirebaseUser? {

        // The continuation is stored before launching, so provideFirebaseUiSignInResult can resume
        // it. The launcher's callback must forward its result there. The offered providers are
        // email, Google and Facebook.
        return suspendCoroutine { continuation ->

            continuationFirebaseUI = continuation
            val providers = arrayListOf(
                AuthUI.IdpConfig.EmailBuilder().build(),
                AuthUI.IdpConfig.GoogleBuilder().build(),
                AuthUI.IdpConfig.FacebookBuilder().build()
            )
            // Create and launch sign-in intent
            val signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .build()

            firebaseUiSignInLauncher.launch(signInIntent)

        }

    }

    /**
     * RESULT_OK resumes with the now-current Firebase user; any other result code resumes with
     * null.
     */
    fun provideFirebaseUiSignInResult(result: FirebaseAuthUIAuthenticationResult) {

        continuationFirebaseUI?.resume(
            if (result.resultCode == Activity.RESULT_OK) {
                FirebaseAuth.getInstance().currentUser
            } else {
                null
            }
        )
    }
    // endregion

    // region Google Sing In
    suspend fun getGoogleSignInAccount(
        context: Context,
        signInLauncher: ActivityResultLauncher<Intent>
    ): GoogleSignInAccount? {

        // Same pattern as the FirebaseUI flow: the launcher's result must be passed to
        // provideGoogleSignInResult.
        return suspendCoroutine { continuation ->

            continuationGoogleSignIn = continuation

            // The ID token is requested because getFirebaseUserByGoogleSignInAccount builds its
            // Firebase credential from it. Email and profile are requested as well.
            val gso = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_SIGN_IN_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .requestProfile()
                .build()

            val mGoogleSignInClient = GoogleSignIn.getClient(context, gso)

            signInLauncher.launch(mGoogleSignInClient.signInIntent)

        }

    }

    /**
     * With RESULT_OK the account is read from the intent, and getResult rethrows a sign-in failure
     * as ApiException. Any other result code resumes with null.
     */
    fun provideGoogleSignInResult(result: ActivityResult) {

        val googleSignInAccount: GoogleSignInAccount? =
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    val account = task.getResult(ApiException::class.java)
                    account
                }

                else -> null
            }

        continuationGoogleSignIn?.resume(googleSignInAccount)
        // Cleared so a duplicate result cannot resume a finished continuation.
        continuationGoogleSignIn = null

    }
    // endregion

    // region Custom authorization via Firebase
    /**
     * Get Firebase id token.
     */
    suspend fun getFirebaseIdToken(firebaseUser: FirebaseUser): String? {

        // getIdToken(true) forces a refresh instead of using a cached token. The result also
        // overwrites lastFirebaseIdToken, so a failure replaces an earlier token with null.
        return suspendCoroutine { continuation ->

            firebaseUser.getIdToken(true)
                .addOnCompleteListener { task ->
                    lastFirebaseIdToken = if (task.isSuccessful) {
                        val idToken = task.result.token
                        idToken
                    } else {
                        null
                    }

                    continuation.resume(lastFirebaseIdToken)
                }

        }

    }

    /**
     * Returns true only for a non-null response whose success flag is set. A null response or any
     * throwable gives false.
     */
    suspend fun freeFirebaseAccountInBackend(idToken: String): Boolean {

        val backendFreeATokenResult = FirebaseLoginRequest(idToken)

        return try {
            NetManager
                .getFirebaseApi()
                .freeFirebaseAccount(backendFreeATokenResult)
                ?.success ?: false
        } catch (e: Throwable) {
            false
        }


    }
    // endregion

    // region Google Firebase
    suspend fun getFirebaseUserByGoogleSignInAccount(
        googleSignInAccount: GoogleSignInAccount
    ): FirebaseUser? {

        // The Google credential uses the account's ID token with a null access token. A failed
        // Firebase sign-in resumes with null.
        return suspendCoroutine { continuation ->

            val credential = GoogleAuthProvider.getCredential(googleSignInAccount.idToken, null)
            FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener { task ->
                    continuation.resume(if (task.isSuccessful) task.result.user else null)
                }

        }

    }
    // endregion

    // region Facebook
    fun getFacebookKeyHash(context: Context, packageName: String): List<String> {

        // Produces one hash per signing signature: SHA-1 over the signature bytes, Base64-encoded.
        // With Base64.DEFAULT each string ends in a newline.
        val info = context.packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES
        )

        return info.signatures
            .map { signature ->
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())

                Base64.encodeToString(
                    md.digest(),
                    Base64.DEFAULT
                )

            }

    }

    /**
     * All three Facebook callback outcomes end here. The token is recorded, and any pending call
     * is resumed exactly once.
     */
    internal fun provideFacebookSignInResult(accessToken: String?) {
        lastFacebookAccessToken = accessToken
        continuationFacebookSignIn?.resume(accessToken)
        continuationFacebookSignIn = null
    }

    suspend fun getFacebookAccessToken(btFacebookSdkContinueButton: LoginButton): String? {

        // Requests email and public profile permissions. The email can still be absent, which the
        // button flow handles with a custom address.
        btFacebookSdkContinueButton.setPermissions("email", "public_profile")

        // The callback is registered on each call, through the shared CallbackManager.
        btFacebookSdkContinueButton.registerCallback(
            facebookCallbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    provideFacebookSignInResult(loginResult.accessToken.token)
                }

                override fun onCancel() {
                    provideFacebookSignInResult(null)
                }

                override fun onError(exception: FacebookException) {
                    provideFacebookSignInResult(null)
                }
            }

        )

        // Clears cached tokens and signs out before the login screen opens. This runs after the
        // callback is registered and before the continuation exists.
        logout(btFacebookSdkContinueButton.context)

        // The continuation is stored before performClick, so a callback can resume it. It resumes
        // only after the host passes the activity result to provideActivityResult.
        return suspendCoroutine { continuation ->
            continuationFacebookSignIn = continuation
            btFacebookSdkContinueButton.performClick()
        }

    }

    /**
     * Must be called from the host's activity-result handling, so the Facebook SDK can dispatch to
     * the registered callback.
     */
    fun provideActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    suspend fun getFirebaseUserByFacebookAccessToken(facebookAccessToken: String): FirebaseUser? {

        return suspendCoroutine { continuation ->

            val credential = FacebookAuthProvider.getCredential(facebookAccessToken)
            FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener { task ->
                    val user = try {
                        task.result.user
                    } catch (e: Throwable) {
                        null
                    }
                    continuation.resume(user)
                }

        }

    }
    // endregion

    suspend fun logout(context: Context): Boolean {

        // Tokens are cleared synchronously, so they are null even if the sign-out task fails.
        lastFirebaseIdToken = null
        lastFacebookAccessToken = null

        return suspendCoroutine { continuation ->
            AuthUI.getInstance().signOut(context)
                .addOnCompleteListener { task ->
                    val isSuccess = task.isSuccessful
                    continuation.resume(isSuccess)
                }
        }

    }

    /**
     * Resumes with whether Firebase accepted the email update.
     */
    suspend fun setCustomEmailToFirebaseUser(firebaseUser: FirebaseUser, email: String): Boolean {

        return suspendCoroutine { continuation ->
            firebaseUser.updateEmail(email)
                .addOnCompleteListener { task ->
                    val isSuccess = task.isSuccessful
                    continuation.resume(isSuccess)
                }
        }

    }

}
