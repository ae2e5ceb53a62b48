/*
 * Turns each button on the auth debugger page into one auth step, chosen by the action number the
 * listener was built with. Most steps read what they need on the click thread, such as a Facebook
 * access token, the current Firebase user, or the ID token or Google credential kept on the
 * fragment. If that value is missing they return with an error toast; otherwise they hand the work
 * to the fragment's runRequest and toast the result. Steps share state through the fragment:
 * action 5 stores idToken for actions 7 to 9, and action 14 stores googleAccount for the fallback
 * branch, so those steps must run first.
 */
package app.auth.debug

import android.content.pm.PackageManager
import android.util.Base64
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.auth.FirebaseAuthRepository
import app.auth.GoogleAccountFound
import app.auth.GoogleSignInCancelled
import app.auth.NullGoogleAccount
import com.dalralin.android.CuApplication
import com.dalralin.android.MyActivity
import com.dalralin.android.NetManager
import com.dalralin.android.firebase_auth.BackendLoginResult
import com.dalralin.android.firebase_auth.FirebaseLoginRequest
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import com.dalralin.android.lib.toast
import com.facebook.AccessToken
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await
import java.security.MessageDigest
import java.text.ParseException
import java.text.SimpleDateFormat
import kotlin.coroutines.suspendCoroutine

/**
 * fragment supplies the state, view bindings and helpers that every branch uses. action picks the
 * branch in onClick; any value outside 0 to 14, negatives included, falls to the else branch.
 */
class AuthDebuggerClickListener(
    val fragment: AuthDebuggerFragment,
    val action: Int,
): View.OnClickListener {
    /**
     * The clicked view v is ignored, so behaviour depends only on action. Every branch except 11
     * and 12 starts its work through runRequest.
     */
    override fun onClick(v: View?) {
        when (action) {
                // The auth service is cast to FirebaseAuthRepository here and in later branches,
                // so any other implementation makes the cast throw.
                0 -> fragment.runRequest {
                    val backendLoginResult = (fragment.authService() as FirebaseAuthRepository)
                        .signInWithGoogle(fragment.requireContext())
                    fragment.toast("backendLoginResult=$backendLoginResult")
                }
                1 -> fragment.runRequest { fragment.resetAuthState() }
                2 -> fragment.runRequest { fragment.fetchFacebookToken() }
                3 -> {
                    // The token is read when the button is clicked, not when the request runs, so
                    // a later login does not change what this click sends.
                    val token = AccessToken.getCurrentAccessToken()?.token
                    if (token == null) {
                        fragment.toast("error, facebook access token is null")
                        // This return leaves onClick itself, so no request is started; the early
                        // returns in the other branches work the same way.
                        return
                    }
                    fragment.runRequest { fragment.logAuthResult(token) }
                }
                4 -> {
                    val token = AccessToken.getCurrentAccessToken()?.token
                    if (token == null) {
                        fragment.toast("error, facebook access token is null")
                        return
                    }
                    fragment.runRequest { fragment.googleSignInFlow(token) }
                }
                5 -> {
                    // The user is captured at click time. firebaseIdTokenCoroutine then fetches
                    // this user's token and saves it on the fragment.
                    val firebaseUser = FirebaseAuth.getInstance().currentUser
                    if (firebaseUser == null) {
                        fragment.toast("error, firebaseUser is null")
                        return
                    }
                    fragment.runRequest { firebaseIdTokenCoroutine(fragment, firebaseUser) }
                }
                // Runs the same reset as action 1.
                6 -> fragment.runRequest { fragment.resetAuthState() }
                7 -> {
                    val idToken = fragment.idToken
                    // Actions 7 to 9 require an idToken already held by the page (action 5 fetches
                    // it) and only log an error otherwise.
                    if (idToken == null) {
                        fragment.toast("error, idToken is null")
                        return
                    }
                    // The parse runs on the click thread before the request starts; input not in
                    // yyyy-MM-dd form is reported as an error, e.g. "1990-05-17" parses but
                    // "17.05.1990" does not.
                    val birthday = try {
                        // SimpleDateFormat parses leniently with the default time zone, so an
                        // out-of-range value such as 1990-13-01 rolls over to January 1991 instead
                        // of failing. Text after a valid date is ignored.
                        SimpleDateFormat("yyyy-MM-dd")
                            .parse(fragment.binding.etBirthdate.text.toString())
                    } catch (e: ParseException) {
                        fragment.toast("error, invalid birthdate")
                        return
                    }
                    fragment.runRequest {
                        // Sends the ID token, the parsed birthday and the checked state of rbMale,
                        // then toasts whatever the repository returns.
                        val loginTokenResponse = (fragment.authService() as FirebaseAuthRepository).requestLoginToken(
                            idToken,
                            birthday!!,
                            fragment.binding.rbMale.isChecked,
                        )
                        fragment.toast("loginTokenResponse=$loginTokenResponse")
                    }
                }
                8 -> {
                    val idToken = fragment.idToken
                    if (idToken == null) {
                        fragment.toast("error, idToken is null")
                        return
                    }
                    fragment.runRequest {
                        // A failed request is shown as a null response.
                        val loginTokenResponse = try {
                            NetManager.getFirebaseApi().loginByToken(FirebaseLoginRequest(idToken))
                        } catch (e: Exception) {
                            null
                        }
                        fragment.toast("loginTokenResponse=$loginTokenResponse")
                    }
                }
                9 -> {
                    val idToken = fragment.idToken
                    if (idToken == null) {
                        fragment.toast("error, idToken is null")
                        return
                    }
                    fragment.runRequest {
                        // Frees the Firebase account of the token at the backend; a failed request
                        // is shown as no success.
                        val success = try {
                            NetManager.getFirebaseApi().freeFirebaseAccount(FirebaseLoginRequest(idToken)).success
                        } catch (e: Exception) {
                            false
                        }
                        fragment.toast("success=$success")
                    }
                }
                10 -> {
                    val fbAuthService = fragment.authService() as FirebaseAuthRepository
                    val firebaseUser = FirebaseAuth.getInstance().currentUser
                    if (firebaseUser == null) {
                        fragment.toast("error, firebaseUser is null")
                        return
                    }
                    // The address is the Firebase uid joined to CuApplication.emailDomain, so uid
                    // abc123 gives abc123@ followed by that domain. It is built before the request
                    // starts.
                    val email = firebaseUser.uid + "@" + CuApplication.emailDomain
                    fragment.runRequest {
                        // Sets the generated email on the Firebase user; a refused update is no
                        // success.
                        val success = try {
                            // await suspends until the Firebase task completes and rethrows its
                            // failure, which the catch turns into false.
                            firebaseUser.updateEmail(email).await()
                            true
                        } catch (e: Exception) {
                            false
                        }
                        fragment.toast("success=$success")
                    }
                }
                11 -> {
                    val fbAuthService = fragment.authService() as FirebaseAuthRepository
                    @Suppress("DEPRECATION")
                    val packageInfo = fragment.requireContext().packageManager
                        .getPackageInfo("com.cupichat.android", PackageManager.GET_SIGNATURES)
                    // Base64-encoded SHA digests of the package's signing certificates
                    val androidSigningCertHashes = (packageInfo.signatures?.map { signature ->
                        val digest = MessageDigest.getInstance("SHA")
                        digest.update(signature.toByteArray())
                        Base64.encodeToString(digest.digest(), Base64.DEFAULT)
                    } ?: emptyList()).joinToString(", ").trim()

                    (fragment.binding.tvFacebookKeyHashes).text = androidSigningCertHashes
                }
                12 -> {
                    val activity = fragment.activity
                    // When the fragment has no activity, or its activity is another type, the
                    // click does nothing. Otherwise recreate rebuilds the activity and its
                    // fragments.
                    if (activity !is MyActivity) return
                    activity.recreate()
                }
                13 -> fragment.runRequest {
                    // This is a var because a successful link below replaces the first result with
                    // a fresh Facebook sign-in result.
                    var backendLoginResult = (fragment.authService() as FirebaseAuthRepository)
                        .facebookLogin(fragment.facebookLoginHandler)
                    // Only the collision result opens the dialog; every other result goes straight
                    // to the toast at the end.
                    if (backendLoginResult == BackendLoginResult.FIREBASE_USER_ERROR_COLLISION) {
                        val context = fragment.requireContext()
                        // Suspends until the user picks linking or cancels the dialog
                        val linkToGoogle = suspendCoroutine<Boolean> { continuation ->
                            val dialogBuilder = AlertDialog.Builder(context).setTitle("Account collision")
                            dialogBuilder.setMessage("You already sign in with this email on Google. You can link your Facebook email to Google and sign in both ways")
                            dialogBuilder.setPositiveButton("Link to Google", ContinuationDialogListener(continuation, 0))
                            dialogBuilder.setOnCancelListener(ContinuationDialogListener(continuation, 1))
                            dialogBuilder.show()
                        }
                        // When the dialog yields false, the collision result itself is what gets
                        // toasted.
                        if (linkToGoogle) {
                            val facebookToken = AccessToken.getCurrentAccessToken()?.token
                            if (facebookToken == null) {
                                fragment.toast("error, facebook access token is null")
                                return@runRequest
                            }
                            // NullGoogleAccount and GoogleSignInCancelled are matched by equality
                            // and GoogleAccountFound by type. Only the found branch produces a new
                            // result; the other two end the request, and the cancel case ends it
                            // without any toast.
                            backendLoginResult = when (val googleSignInResult =
                                (fragment.authService() as FirebaseAuthRepository).googleSignIn(fragment.requireContext())) {
                                NullGoogleAccount -> {
                                    fragment.toast("error, googleSignInAccount is null")
                                    return@runRequest
                                }
                                is GoogleAccountFound -> {
                                    // Links using the Google credential's ID token and the
                                    // Facebook token read above. On failure the request stops
                                    // before any new sign-in; on success, signInWithFacebook runs
                                    // again and its result becomes the one toasted.
                                    val linked = linkFacebookToGoogle(googleSignInResult.credential.idToken, facebookToken)
                                    if (!linked) {
                                        fragment.toast("error, cant link accounts")
                                        return@runRequest
                                    }
                                    (fragment.authService() as FirebaseAuthRepository).signInWithFacebook(fragment.requireContext())
                                }
                                GoogleSignInCancelled -> return@runRequest
                            }
                        }
                    }
                    // This is reached when there was no collision, when linking was declined, or
                    // after a successful link and new sign-in.
                    fragment.toast("backendLoginResult=$backendLoginResult")
                }
                14 -> fragment.runRequest {
                    val fbAuthService = fragment.authService() as FirebaseAuthRepository
                    // Any result other than a found account toasts a null token and leaves
                    // fragment.googleAccount unchanged.
                    val googleIdToken = when (val googleAccountResult = fbAuthService.googleSignIn(
                        fragment.requireContext())) {
                        is GoogleAccountFound -> {
                            // Kept for the Firebase-user-by-Google-account step.
                            fragment.googleAccount = googleAccountResult.credential
                            googleAccountResult.credential.idToken
                        }
                        else -> null
                    }
                    fragment.toast("google idToken=$googleIdToken")
                }
                else -> {
                    // This fallback needs the credential saved by action 14 and passes it to
                    // fetchFirebaseUser. Without that credential it only shows the error toast.
                    val googleAccount = fragment.googleAccount
                    if (googleAccount == null) {
                        fragment.toast("error, googleIdToken is null")
                        return
                    }
                    fragment.runRequest { fragment.fetchFirebaseUser(googleAccount) }
                }
            }
    }
}
