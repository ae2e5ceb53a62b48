/*
 * Shows the first screen of the sign-up and sign-in flow: register by email, open sign-in, or
 * continue with Google or Facebook. Each button logs an analytics event. The Google and Facebook
 * buttons then run a suspending backend login in the fragment's lifecycle scope and pass the
 * result to handleBackendLoginResult, which hands control to the hosting RegisterOrLoginActivity.
 * While the progress indicator is visible it acts as a busy flag, and all four buttons ignore
 * taps.
 */
package com.dalralin.android.login.new_flow

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.dalralin.android.R
import com.dalralin.android.analytic.AnalyticManager
import com.dalralin.android.analytic.EVENT_AUTOLOGIN_WITH_FACEBOOK
import com.dalralin.android.analytic.EVENT_AUTOLOGIN_WITH_GOOGLE
import com.dalralin.android.analytic.EVENT_LOG_IN_CLICKED
import com.dalralin.android.analytic.EVENT_REGISTER_WITH_EMAIL_CLICKED
import com.dalralin.android.analytic.EVENT_START_SCREEN_OPENED
import com.dalralin.android.databinding.FragmentWelcomeBinding
import com.dalralin.android.debug.DebugManager
import com.dalralin.android.firebase_auth.BackendLoginResult
import com.dalralin.android.firebase_auth.FirebaseAuthManager
import com.dalralin.android.lib.setStatusAndNaviColor
import kotlinx.coroutines.launch
import timber.log.Timber

class WelcomeFragment : BaseAuthFragment() {

    lateinit var binding: FragmentWelcomeBinding

    /**
     * Registered when the fragment is constructed, because registerForActivityResult must be
     * called before the fragment starts. The Google login call receives this launcher, and the
     * launcher's result goes back to FirebaseAuthManager.
     */
    val googleSignInLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        FirebaseAuthManager.provideGoogleSignInResult(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentWelcomeBinding.inflate(layoutInflater)

        binding.pbProgressIndicator.visibility = View.GONE
        // The Facebook SDK button is never shown. The visible Facebook button passes it to
        // FirebaseAuthManager, which drives the login through it.
        binding.btFacebookSdkContinueButton.visibility = View.GONE

        // Without this movement method, links inside the disclaimer text would not respond to
        // taps.
        binding.tvDisclaimer.movementMethod = LinkMovementMethod.getInstance()
        setListeners()

        // Logged every time the view is created, so it is logged again whenever this view is
        // recreated.
        AnalyticManager.logEvent(EVENT_START_SCREEN_OPENED)

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that do not come through googleSignInLauncher arrive here. They are forwarded to
        // FirebaseAuthManager together with their request code.
        FirebaseAuthManager.provideActivityResult(requestCode, resultCode, data)
    }

    override fun updateStatusBarAndNaviColor() {
        setStatusAndNaviColor(this, R.color.white, true)
    }

    private fun setListeners() {

        binding.ivLogoText.setOnClickListener {
            DebugManager.registerSecretViewClick(mAct)
        }

        binding.btnSignUpWithEmail.setOnClickListener {
            AnalyticManager.logEvent(EVENT_REGISTER_WITH_EMAIL_CLICKED)
            // The event is logged before the busy check, so taps made while a login is in progress
            // are still counted.
            if (binding.pbProgressIndicator.visibility == View.VISIBLE) return@setOnClickListener
            (requireActivity() as RegisterOrLoginActivity).openRegister(false)
        }

        binding.btnContinueWithGoogle.setOnClickListener {
            AnalyticManager.logEvent(EVENT_AUTOLOGIN_WITH_GOOGLE)
            if (binding.pbProgressIndicator.visibility == View.VISIBLE) return@setOnClickListener
            // Showing the indicator marks the screen busy. The other buttons stay blocked until
            // the coroutine hides it again.
            binding.pbProgressIndicator.visibility = View.VISIBLE

            lifecycleScope.launch {

                val backendLoginResult = FirebaseAuthManager.loginToBackendByGoogleSignIn(requireContext(), googleSignInLauncher)
                handleBackendLoginResult(backendLoginResult)

                // Runs only after the result has been handled, which re-enables the buttons.
                binding.pbProgressIndicator.visibility = View.GONE
            }
        }

        binding.btnContinueWithFacebook.setOnClickListener {
            AnalyticManager.logEvent(EVENT_AUTOLOGIN_WITH_FACEBOOK)
            if (binding.pbProgressIndicator.visibility == View.VISIBLE) return@setOnClickListener
            binding.pbProgressIndicator.visibility = View.VISIBLE

            lifecycleScope.launch {

                val backendLoginResult = FirebaseAuthManager.loginToBackendByFacebookSdkButton(binding.btFacebookSdkContinueButton)
                handleBackendLoginResult(backendLoginResult)

                binding.pbProgressIndicator.visibility = View.GONE
            }
        }

        binding.tvSignIn.setOnClickListener {
            AnalyticManager.logEvent(EVENT_LOG_IN_CLICKED)
            if (binding.pbProgressIndicator.visibility == View.VISIBLE) return@setOnClickListener
            (requireActivity() as RegisterOrLoginActivity).openLogin()
        }
    }

    /**
     * Only SUCCESS and BACKEND_USER_NOT_EXIST_ERROR lead anywhere. Any other result is only
     * logged, and the user stays on this screen.
     */
    private fun handleBackendLoginResult(backendLoginResult: BackendLoginResult) {
        Timber.i("Login flow. backendLoginResult=$backendLoginResult")

        when (backendLoginResult) {
            BackendLoginResult.SUCCESS -> {
                (requireActivity() as RegisterOrLoginActivity).onLoginSuccess()
            }
            // The backend has no account for this social login, so registration opens with true,
            // unlike the email button, which passes false.
            BackendLoginResult.BACKEND_USER_NOT_EXIST_ERROR -> {
                (requireActivity() as RegisterOrLoginActivity).openRegister(true)
            }
            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = WelcomeFragment()
    }
}
