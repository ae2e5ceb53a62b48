/*
 * Builds a test page in onCreateView where every button gets an AuthDebuggerClickListener holding
 * this fragment and a step number. The fragment exposes public members for the steps to use: the
 * Facebook callback manager and launcher, the idToken and googleAccount slots shared between
 * steps, authService, and runRequest with onRequestFinished around each request. These fields live
 * as long as the fragment instance, so a value fetched by one step is still there for the next
 * until the fragment is recreated.
 */
package com.dalralin.android.firebase_auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.auth.FirebaseAuthRepository
import app.auth.debug.AuthDebuggerClickListener
import app.auth.debug.hideProgressCoroutine
import com.dalralin.android.databinding.FragmentTestLoginBinding
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

/**
 * The auth debugger's page: each button runs one step of the sign-in flows through
 * [AuthDebuggerClickListener], and the info lines show who is signed in once a step is done.
 */
class AuthDebuggerFragment : Fragment() {
    /**
     * Set in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentTestLoginBinding

    /** Facebook login results come back through this manager to the callback a step registers. */
    val callbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * Starts the Facebook login screen; registered as a field, before the fragment is created, or
     * registration throws.
     */
    val facebookLoginHandler = registerForActivityResult(
        LoginManager.getInstance().createLogInActivityResultContract(callbackManager)
    ) {
    }

    /** The Firebase id token that the last id-token step fetched; the backend steps send it. */
    var idToken: String? = null

    /** The Google account that the last Google sign-in step found. */
    var googleAccount: GoogleIdTokenCredential? = null

    /**
     * Always the repository's shared instance; this fragment keeps no copy of it.
     */
    fun authService(): FirebaseAuthRepository = FirebaseAuthRepository.instance

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTestLoginBinding.inflate(inflater, container, false)
        // Starts hidden until runRequest shows it.
        binding.pbProgressIndicator.visibility = View.GONE
        // The second argument picks the step the listener runs; the three id-token buttons below
        // all pass 5, so they run the same step.
        binding.btOneTapLoginByGoogleSignIn.setOnClickListener(AuthDebuggerClickListener(this, 0))
        binding.btLogoutFromFirebase.setOnClickListener(AuthDebuggerClickListener(this, 1))
        binding.btGetFacebookAccessToken.setOnClickListener(AuthDebuggerClickListener(this, 2))
        binding.btGetFirebaseUserByFacebookAccessToken.setOnClickListener(AuthDebuggerClickListener(this, 3))
        binding.btLinkFacebookCredentialToGoogleAccount.setOnClickListener(AuthDebuggerClickListener(this, 4))
        binding.btGetFirebaseIdToken1.setOnClickListener(AuthDebuggerClickListener(this, 5))
        binding.btGetFirebaseIdToken2.setOnClickListener(AuthDebuggerClickListener(this, 5))
        binding.btGetFirebaseIdToken3.setOnClickListener(AuthDebuggerClickListener(this, 5))
        binding.btBackendRegister.setOnClickListener(AuthDebuggerClickListener(this, 7))
        binding.btBackendLogin.setOnClickListener(AuthDebuggerClickListener(this, 8))
        binding.btFreeFirebaseAccount.setOnClickListener(AuthDebuggerClickListener(this, 9))
        binding.btSetCustomEmailToFirebaseUser.setOnClickListener(AuthDebuggerClickListener(this, 10))
        binding.btShowFacebookKeyHashes.setOnClickListener(AuthDebuggerClickListener(this, 11))
        binding.btRestartApp.setOnClickListener(AuthDebuggerClickListener(this, 12))
        binding.btOneTapLoginByFacebookSignIn.setOnClickListener(AuthDebuggerClickListener(this, 13))
        binding.btGoogleSignIn.setOnClickListener(AuthDebuggerClickListener(this, 14))
        binding.btGetFirebaseUserByGoogleSignInAccount.setOnClickListener(AuthDebuggerClickListener(this, 15))
        // Fills the info lines once at creation, so a user already signed in shows before any
        // button is tapped.
        onRequestFinished()
        return binding.root
    }

    /**
     * Shows the progress bar and runs [request] on the view's scope; the bar is hidden again when
     * the request ends (see hideProgressCoroutine).
     */
    fun runRequest(request: suspend () -> Unit) {
        // Must run between onCreateView and onDestroyView: binding has to be set, and
        // viewLifecycleOwner throws IllegalStateException outside that window.
        binding.pbProgressIndicator.visibility = View.VISIBLE
        // The view's lifecycle scope cancels the request when the page's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { hideProgressCoroutine(request, this@AuthDebuggerFragment) }
    }

    /** Shows the Firebase user and the Facebook token as they are after a request. */
    fun onRequestFinished() {
        // With no one signed in, uid is null and the line reads firebaseUser=null.
        binding.tvFirebaseUserInfo.text = "firebaseUser=${FirebaseAuth.getInstance().currentUser?.uid}"
        // The Facebook SDK holds no token before it is initialized.
        val facebookToken = if (FacebookSdk.isInitialized()) AccessToken.getCurrentAccessToken()?.token else null
        // Likewise facebookAccessToken=null when there is no token or the SDK is not initialized.
        binding.tvFacebookUserInfo.text = "facebookAccessToken=$facebookToken"
    }
}
