package app.auth.debug

import P1.BackendLoginResult
import P1.FirebaseAuthRepository
import P1.GoogleAccountFound
import P1.GoogleSignInCancelled
import P1.NullGoogleAccount
import android.content.pm.PackageManager
import android.util.Base64
import android.view.View
import com.bumptech.glide.f_2
import com.dalralin.android.CuApplication
import com.dalralin.android.MyActivity
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import com.google.firebase.auth.FirebaseAuth
import java.security.MessageDigest
import java.text.SimpleDateFormat
import kotlin.coroutines.suspendCoroutine

/**
 * Click handler for the auth debugger screen; action selects which debug operation runs, and any
 * value not listed, including negatives, falls to the Google-account branch.
 */
class AuthDebuggerClickListener(
    val fragment: AuthDebuggerFragment,
    val action: Int,
): View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
                0 -> fragment.runRequest {
                    val backendLoginResult = (fragment.authService() as FirebaseAuthRepository)
                        .backendLogin(fragment.requireContext())
                    f_2.E(fragment, "backendLoginResult=$backendLoginResult")
                }
                1 -> fragment.resetAuthState()
                2 -> fragment.runRequest(CacheParamsContinuation(fragment))
                3 -> {
                    val token = (fragment.authService() as FirebaseAuthRepository).facebookToken
                    // Facebook actions need a token from an earlier Facebook login; without one
                    // nothing is started.
                    if (token == null) {
                        f_2.E(fragment, "error, facebook access token is null")
                        return
                    }
                    fragment.runRequest(LogCacheParamsAction(fragment, token))
                }
                4 -> {
                    val token = (fragment.authService() as FirebaseAuthRepository).facebookToken
                    if (token == null) {
                        f_2.E(fragment, "error, facebook access token is null")
                        return
                    }
                    fragment.runRequest(StoreCacheParamsAction(fragment, token))
                }
                5 -> fragment.runRequest(ConfirmedEmailState(fragment))
                6 -> fragment.resetAuthState()
                7 -> {
                    val idToken = (fragment.authService() as FirebaseAuthRepository).idToken
                    // Actions 7 to 9 require an idToken already held by the repository and only
                    // log an error otherwise.
                    if (idToken == null) {
                        f_2.E(fragment, "error, idToken is null")
                        return
                    }
                    // The parse runs on the click thread before the request starts; input not in
                    // yyyy-MM-dd form throws here, e.g. "1990-05-17" parses but "17.05.1990" does
                    // not.
                    val birthday = SimpleDateFormat("yyyy-MM-dd")
                        .parse(fragment.binding.birthdayInput.text.toString())
                    fragment.runRequest {
                        val loginTokenResponse = (fragment.authService() as FirebaseAuthRepository).loginWithBirthday(
                            idToken,
                            birthday!!,
                            fragment.binding.maleRadioButton.isChecked,
                        )
                        f_2.E(fragment, "loginTokenResponse=$loginTokenResponse")
                    }
                }
                8 -> {
                    val idToken = (fragment.authService() as FirebaseAuthRepository).idToken
                    if (idToken == null) {
                        f_2.E(fragment, "error, idToken is null")
                        return
                    }
                    fragment.runRequest {
                        val loginTokenResponse = (fragment.authService() as FirebaseAuthRepository)
                            .loginWithToken(idToken)
                        f_2.E(fragment, "loginTokenResponse=$loginTokenResponse")
                    }
                }
                9 -> {
                    val idToken = (fragment.authService() as FirebaseAuthRepository).idToken
                    if (idToken == null) {
                        f_2.E(fragment, "error, idToken is null")
                        return
                    }
                    fragment.runRequest {
                        val success = (fragment.authService() as FirebaseAuthRepository).validateToken(idToken)
                        f_2.E(fragment, "success=$success")
                    }
                }
                10 -> {
                    val fbAuthService = fragment.authService() as FirebaseAuthRepository
                    // The user is read before runRequest so a missing sign-in is reported at once
                    // instead of inside the request.
                    val firebaseUser = FirebaseAuth.getInstance().currentUser
                    if (firebaseUser == null) {
                        f_2.E(fragment, "error, firebaseUser is null")
                        return
                    }
                    val email = firebaseUser.uid + "@" + CuApplication.emailDomain
                    fragment.runRequest {
                        val success = (fragment.authService() as FirebaseAuthRepository)
                            .linkFirebaseUser(firebaseUser, email)
                        f_2.E(fragment, "success=$success")
                    }
                }
                11 -> {
                    val fbAuthService = fragment.authService() as FirebaseAuthRepository
                    // GET_SIGNATURES is deprecated but still returns the signing certificates this
                    // branch hashes.
                    @Suppress("DEPRECATION")
                    val packageInfo = fbAuthService.application.packageManager
                        .getPackageInfo("com.cupichat.android", PackageManager.GET_SIGNATURES)
                    // Base64-encoded SHA digests of the package's signing certificates
                    val androidSigningCertHashes = (packageInfo.signatures?.map { signature ->
                        val digest = MessageDigest.getInstance("SHA")
                        digest.update(signature.toByteArray())
                        // Base64.DEFAULT appends a newline to each hash; trim only removes the one
                        // after the last entry.
                        Base64.encodeToString(digest.digest(), Base64.DEFAULT)
                    } ?: emptyList()).joinToString(", ").trim()

                    (fragment.binding.signatureHashesText).text = androidSigningCertHashes
                }
                12 -> {
                    val activity = fragment.activity
                    // Only a MyActivity can be refreshed; any other host, or a detached fragment
                    // with a null activity, makes the click a no-op.
                    if (activity !is MyActivity) return
                    activity.refresh()
                }
                13 -> fragment.runRequest {
                    var backendLoginResult = (fragment.authService() as FirebaseAuthRepository)
                        .loginWithFacebook(fragment.facebookLoginHandler)
                    // A collision result gets one chance to be resolved by linking Facebook into
                    // the Google account; any other result is logged as is.
                    if (backendLoginResult == BackendLoginResult.FIREBASE_USER_ERROR_COLLISION) {
                        val context = fragment.requireContext()
                        // Suspends until the user picks linking or cancels the dialog
                        val linkToGoogle = suspendCoroutine<Boolean> { continuation ->
                            val dialogBuilder = x4.b_2(context).p("Account collision")
                            dialogBuilder.a.g = "You already sign in with this email on Google. You can link your Facebook email to Google and sign in both ways"
                            dialogBuilder.n("Link to Google", ContinuationDialogListener(continuation, 0))
                            dialogBuilder.l(ContinuationDialogListener(continuation, 1))
                            dialogBuilder.h()
                        }
                        // Declining the link leaves backendLoginResult as the collision value,
                        // which is then logged.
                        if (linkToGoogle) {
                            val facebookToken = (fragment.authService() as FirebaseAuthRepository).facebookToken
                            if (facebookToken == null) {
                                f_2.E(fragment, "error, facebook access token is null")
                                return@runRequest
                            }
                            // Every early return below skips the final result log and ends the
                            // request after only the error message.
                            backendLoginResult = when (val googleSignInResult =
                                (fragment.authService() as FirebaseAuthRepository).googleSignIn(fragment.requireContext())) {
                                NullGoogleAccount -> {
                                    f_2.E(fragment, "error, googleSignInAccount is null")
                                    return@runRequest
                                }
                                is GoogleAccountFound -> {
                                    // Linking must succeed before the Facebook token login is
                                    // retried, otherwise the retry would meet the same collision.
                                    val linked = (fragment.authService() as FirebaseAuthRepository)
                                        .linkFacebookToGoogle(googleSignInResult.account.idToken, facebookToken)
                                    if (!linked) {
                                        f_2.E(fragment, "error, cant link accounts")
                                        return@runRequest
                                    }
                                    (fragment.authService() as FirebaseAuthRepository).loginWithFacebookToken(facebookToken)
                                }
                                GoogleSignInCancelled -> return@runRequest
                            }
                        }
                    }
                    f_2.E(fragment, "backendLoginResult=$backendLoginResult")
                }
                14 -> fragment.runRequest {
                    val fbAuthService = fragment.authService() as FirebaseAuthRepository
                    // Every result other than a found account, including cancellation, is logged
                    // as a null token.
                    val googleIdToken = when (val googleAccountResult = fbAuthService.googleSignIn(
                        fragment.requireContext())) {
                        is GoogleAccountFound -> googleAccountResult.account.idToken
                        else -> null
                    }
                    f_2.E(fragment, "google idToken=$googleIdToken")
                }
                else -> {
                    // The log says googleIdToken, but the check is on the stored Google account.
                    val googleAccount = (fragment.authService() as FirebaseAuthRepository).googleAccount
                    if (googleAccount == null) {
                        f_2.E(fragment, "error, googleIdToken is null")
                        return
                    }
                    fragment.runRequest(FetchFirebaseUser(fragment, googleAccount))
                }
            }
    }
}
