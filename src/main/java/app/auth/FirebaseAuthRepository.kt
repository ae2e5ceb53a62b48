/*
 * Each path first makes sure a Firebase user exists. backendLogin then checks that user against
 * the expected uid, fetches its id token, trades the token at the backend for a login URL and
 * opens the session through loginToBackendByUrl. Every step maps its failure to a
 * BackendLoginResult value instead of throwing, so callers branch on one result. Firebase tasks
 * are awaited with Tasks.await on Dispatchers.IO, which blocks an IO worker, not the caller's
 * thread. The Facebook entry points only reuse a Firebase user that is already signed in.
 */
package app.auth

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import app.di.SessionStore
import com.dalralin.android.NetManager
import com.dalralin.android.firebase_auth.BackendLoginResult
import com.dalralin.android.firebase_auth.FirebaseLoginRequest
import com.dalralin.android.firebase_auth.FirebaseRegisterRequest
import com.dalralin.android.firebase_auth.LoginTokenResponse
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.AdErrorFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Sign-in through Firebase (Google or Facebook as the provider), then the backend session: the
 * Firebase id token is traded for a login URL (LoginByToken / RegisterByToken), which opens the
 * session like any other login URL.
 */
class FirebaseAuthRepository : AuthService {

    val firebaseUid: String?
        get() = currentUser()?.uid

    fun currentUser(): FirebaseUser? = FirebaseAuth.getInstance().currentUser

    override fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Passing false lets Firebase return its cached token unless that token has expired; any
     * exception while waiting yields null.
     */
    suspend fun getIdToken(user: FirebaseUser): String? = withContext(Dispatchers.IO) {
        try {
            Tasks.await(user.getIdToken(false)).token
        } catch (e: Exception) {
            null
        }
    }

    /** Asks the Credential Manager for a Google account of this device. */
    suspend fun googleSignIn(context: Context): GoogleSignInResult {
        // Not filtering by authorized accounts lets the picker offer every Google account on the
        // device, not only those used with this app before.
        val option = GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(false)
            .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").build()
        return try {
            val response = CredentialManager.create(context)
                .getCredential(context, GetCredentialRequest.Builder().addCredentialOption(option).build())
            GoogleAccountFound(GoogleIdTokenCredential.createFrom(response.credential.data))
        } catch (e: GetCredentialCancellationException) {
            GoogleSignInCancelled
        } catch (e: GetCredentialException) {
            NullGoogleAccount
        }
    }

    /** Google sign-in, then the backend login of the Firebase user it gives. */
    suspend fun signInWithGoogle(context: Context): BackendLoginResult =
        when (val result = googleSignIn(context)) {
            GoogleSignInCancelled -> BackendLoginResult.PROVIDER_USER_CANCELLED
            NullGoogleAccount -> BackendLoginResult.PROVIDER_USER_ERROR
            is GoogleAccountFound -> (firebaseUid ?: firebaseSignInWithGoogle(result.credential.idToken))
                ?.let { backendLogin(it) } ?: BackendLoginResult.FIREBASE_USER_ERROR_SIGN_IN
        }

    private suspend fun firebaseSignInWithGoogle(idToken: String): String? = withContext(Dispatchers.IO) {
        try {
            Tasks.await(FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))).user?.uid
        } catch (e: Exception) {
            null
        }
    }

    /** Facebook sign-in: Firebase holds no Facebook user here unless one signed in before. */
    suspend fun signInWithFacebook(context: Context): BackendLoginResult =
        firebaseUid?.let { backendLogin(it) } ?: BackendLoginResult.PROVIDER_USER_ERROR

    /**
     * Behaves the same as signInWithFacebook; the launcher is not used.
     */
    suspend fun facebookLogin(launcher: ActivityResultLauncher<*>): BackendLoginResult =
        firebaseUid?.let { backendLogin(it) } ?: BackendLoginResult.PROVIDER_USER_ERROR

    /** Links a Google account to the signed-in Firebase user [uid]; false when it cannot. */
    suspend fun mergeGoogleAccount(idToken: String, uid: String): Boolean = withContext(Dispatchers.IO) {
        val user = currentUser()
        try {
            // False when no user is signed in, when the signed-in uid differs from uid, or when
            // linking throws, for example because the Google account already belongs to another
            // Firebase user.
            user != null && user.uid == uid && Tasks.await(user.linkWithCredential(GoogleAuthProvider.getCredential(idToken, null))) != null
        } catch (e: Exception) {
            false
        }
    }

    /** Logs the Firebase user [uid] in at the backend: its id token for a login URL, then the URL. */
    suspend fun backendLogin(uid: String): BackendLoginResult {
        val user = currentUser()
        // The uid check refuses a login when the current user is no longer the one the caller
        // named, for instance after a sign-out in between.
        if (user == null || user.uid != uid) return BackendLoginResult.FIREBASE_USER_ERROR_NULL
        val idToken = getIdToken(user) ?: return BackendLoginResult.FIREBASE_TOKEN_ID_ERROR
        val response = try {
            NetManager.getFirebaseApi().loginByToken(FirebaseLoginRequest(idToken))
        } catch (e: Exception) {
            // details is written onto the BACKEND_OTHER_ERROR value itself, so the text stays
            // there for later readers until another failure overwrites it.
            return BackendLoginResult.BACKEND_OTHER_ERROR.apply { details = e.message }
        }
        val url = response.url
        // Order matters. A successful reply whose URL is missing, or whose URL fails to open,
        // falls to the last branch, so success=true with url=null gives BACKEND_OTHER_ERROR
        // carrying the reply's error. BACKEND_USER_NOT_EXIST_ERROR is kept for replies that are
        // not successful.
        return when {
            response.success && url != null && loginToBackendByUrl(url) -> BackendLoginResult.SUCCESS
            !response.success -> BackendLoginResult.BACKEND_USER_NOT_EXIST_ERROR
            else -> BackendLoginResult.BACKEND_OTHER_ERROR.apply { details = response.error }
        }
    }

    /** Registers the Firebase user of [idToken] at the backend with its birth date and gender. */
    suspend fun requestLoginToken(idToken: String, birthdate: Date, isSignUp: Boolean): LoginTokenResponse? = try {
        // Locale.US keeps the year-month-day digits ASCII whatever the device language; any
        // exception, a network failure included, becomes null.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthdate)
        NetManager.getFirebaseApi().registerByToken(FirebaseRegisterRequest(idToken, date, if (isSignUp) "male" else "female"))
    } catch (e: Exception) {
        null
    }

    suspend fun loginToBackendByUrl(url: String): Boolean = withContext(Dispatchers.IO) {
        AdErrorFactory.authorizeByUrl(SessionStore.getInstance(), url)
    }

    companion object {
        @JvmStatic
        val instance by lazy { FirebaseAuthRepository() }
    }
}
