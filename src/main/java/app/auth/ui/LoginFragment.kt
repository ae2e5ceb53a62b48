/*
 * Shows the welcome screen's sign-in options and turns a backend login result into the next step.
 * Most buttons go to RegisterClickListener with a mode number. Facebook instead shows the progress
 * bar and runs loginProgress, which feeds its result to handleLoginResult. handleLoginResult then
 * does one of four things: it launches the main screen, opens registration, explains a failure in
 * a dialog, or, on an account collision, offers a Google account merge and logs in again.
 */
package app.auth.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import app.ads2.AnalyticsEvents
import app.ads2.PurchaseTracker
import com.dalralin.android.firebase_auth.BackendLoginResult
import com.dalralin.android.firebase_auth.BackendLoginResult.BACKEND_USER_DELETED_ERROR
import com.dalralin.android.firebase_auth.BackendLoginResult.BACKEND_USER_NOT_EXIST_ERROR
import com.dalralin.android.firebase_auth.BackendLoginResult.FIREBASE_USER_ERROR_COLLISION
import com.dalralin.android.firebase_auth.BackendLoginResult.PROVIDER_USER_CANCELLED
import com.dalralin.android.firebase_auth.BackendLoginResult.SUCCESS
import app.auth.FirebaseAuthRepository
import app.auth.GoogleAccountFound
import app.auth.GoogleSignInCancelled
import app.auth.NullGoogleAccount
import app.debug.DebugHelper
import app.di.AppConfig
import com.dalralin.android.databinding.FragmentWelcomeBinding
import app.log.Logger2
import com.dalralin.android.R
import com.dalralin.android.login.RegisterOrLoginActivity
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Suppress("DEPRECATION")
class LoginFragment : AuthBaseFragment() {
    /**
     * Set in onCreateView; loginProgress also reads it to hide the progress bar, so it must be
     * inflated before any login starts.
     */
    lateinit var binding: FragmentWelcomeBinding
    /** Taps on the logo; the fifth shows the Facebook button. */
    var tapCount = 0

    /**
     * Registered as a field so it exists before the fragment is started, as the activity result
     * API requires; facebookLogin receives it.
     */
    val loginLauncher = registerForActivityResult(LoginManager.getInstance().createLogInActivityResultContract(CallbackManager.Factory.create())) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // inflate with attachToRoot=false
        binding = FragmentWelcomeBinding.inflate(layoutInflater, null, false)
        rootLayout = binding.root
        binding.pbProgressIndicator.visibility = View.GONE

        binding.tvDisclaimer.movementMethod = LinkMovementMethod.getInstance()
        binding.btnContinueWithFacebook.visibility = if (AppConfig.fbLogin) View.VISIBLE else View.GONE
        binding.tvSignIn.setOnClickListener(RegisterClickListener(this, 4))
        binding.btnContinueWithGoogle.setOnClickListener(RegisterClickListener(this, 2))
        // The bar stays visible until loginProgress returns, which includes any dialogs and the
        // whole merge flow.
        binding.btnContinueWithFacebook.setOnClickListener {
            binding.pbProgressIndicator.visibility = View.VISIBLE
            lifecycleScope.launch { loginProgress() }
        }
        binding.btnSignUpWithEmail.setOnClickListener(RegisterClickListener(this, 1))
        // The logo's secret tap: ten quick taps open the debug code prompt, five show the Facebook button.
        binding.ivLogoText.setOnClickListener(RegisterClickListener(this, 0))

        PurchaseTracker.trackEvent(AnalyticsEvents.startScreenOpened)

        DebugHelper.setupDebugButton(act, binding.ivLogoIcon)

        val rootView = binding.root
        return rootView
    }

    /**
     * Called with each login result, and again after a successful merge; a result the when does
     * not name gets a generic dialog.
     */
    suspend fun handleLoginResult(backendLoginResult: BackendLoginResult) {
        Logger2.logger.log("Login flow. backendLoginResult=$backendLoginResult")

        val act = activity as? RegisterOrLoginActivity ?: let {
            return
        }
        // This can resume after dialogs or network calls, so a detached fragment or finishing
        // activity ends it without acting.
        if (!isAdded || act.isFinishing) {
            return
        }

        when (backendLoginResult) {
            SUCCESS -> {
                act.launchMain()
            }
            BACKEND_USER_NOT_EXIST_ERROR -> {
                act.showRegister(RegMethod.REG_BY_FIREBASE)
            }
            // suspendCoroutine parks the login until the user answers: the merge button resumes it
            // with true, Cancel or dismissing the dialog with false.
            FIREBASE_USER_ERROR_COLLISION -> {
                // ask the user whether the accounts may be merged
                val mergingLoginAccountAllowed = suspendCoroutine { k ->
                    AlertDialog.Builder(act)
                        .setTitle(R.string.feed_login_account_static_warn)
                        .setMessage(R.string.the_account_is_not_linked_to_this_auth_provider)
                        .setPositiveButton(R.string._static_merge_accounts_confirm) { _, _ -> k.resume(true) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> k.resume(false) }
                        .setOnCancelListener { k.resume(false) }
                        .show()
                }
                if (!mergingLoginAccountAllowed) {
                    return
                }
                val fbAuth = authService as FirebaseAuthRepository
                // Without a current Firebase uid there is no account to merge into, so the flow
                // ends quietly.
                val firebaseUser = fbAuth.firebaseUid ?: return
                val signInResult = fbAuth.googleSignIn(this.requireContext())
                // A missing Google account or a cancelled sign-in ends the flow with no message.
                when (signInResult) {
                    NullGoogleAccount -> {
                    }
                    GoogleSignInCancelled -> {
                    }
                    is GoogleAccountFound -> {
                        val googleAcc = signInResult.credential
                        // Links the Google ID token to the existing Firebase user; false is shown
                        // as a wrong-credentials toast.
                        val mergingLoginAccountControl = fbAuth.mergeGoogleAccount(googleAcc.idToken, firebaseUser)
                        if (!mergingLoginAccountControl) {
                            Toast.makeText(requireContext(), R.string.wrong_credentials_error, Toast.LENGTH_LONG).show()
                            return
                        }
                        val backendLoginResult2 = fbAuth.backendLogin(firebaseUser)
                        // Re-enters with the fresh backend result, so a merge that succeeds ends
                        // in launchMain and another collision asks again.
                        handleLoginResult(backendLoginResult2)
                    }
                }
            }
            BACKEND_USER_DELETED_ERROR -> {
                val msgTitle = getString(R.string.logout)
                val msgText = getString(R.string.login_failed_account_does_no_longer_exist)
                AlertDialog.Builder(act).setTitle(msgTitle).setMessage(msgText).setPositiveButton(android.R.string.ok, null).show()
            }

            PROVIDER_USER_CANCELLED -> {
                return
            }

            else -> {
                // Details "timeout" add " (timeout)" after the result name; null details add
                // nothing.
                val reason = (backendLoginResult.details?.let { " ($it)" } ?: "")
                AlertDialog.Builder(act).setTitle(getString(R.string.logout)).setMessage("$backendLoginResult $reason").setPositiveButton(android.R.string.ok, null).show()
            }
        }
    }
}
