/*
 * Handles the login screen's button taps with one listener per button, and kind selects the
 * action. Kind 0 opens a debug input prompt and counts taps. Kinds 1 to 3 and the default first
 * log an analytics event. Then, unless the progress indicator is showing, they open registration,
 * sign in with Google or Facebook, or open login. The indicator's visibility works as a busy flag,
 * so taps during a running sign-in are ignored.
 */
package app.auth.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads2.AnalyticsEvents
import app.ads2.PurchaseTracker
import app.auth.FirebaseAuthRepository
import app.analytics.AnalyticsManager
import app.debug.DebugHelper
import app.di.SessionStore
import com.dalralin.android.login.RegisterOrLoginActivity
import kotlinx.coroutines.launch

class RegisterClickListener(
    private val target: LoginFragment, private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                target.apply {
                    DebugHelper.showInputPrompt(act)
                    // The count lives on the fragment and is not reset here, so the fifth tap
                    // reveals the Facebook button and every later tap keeps it visible.
                    tapCount++
                    if (tapCount >= 5) {
                        binding.btnContinueWithFacebook.visibility = View.VISIBLE
                    }
                }
                return
            }
            1 -> {
                target.apply {
                    PurchaseTracker.trackEvent(AnalyticsEvents.registerWithEmailClicked)
                    if (binding.pbProgressIndicator.visibility != View.VISIBLE) {
                        // Without an install config the flow is plain email. Otherwise the stored
                        // user id decides: a null id or an untaken id uses the install GUID flow,
                        // and an id the application reports as taken falls back to email.
                        val regFlowType = if (AnalyticsManager.application().installConfig == null) {
                            RegMethod.REG_BY_EMAIL
                        } else {
                            val installGuid = SessionStore.getInstance().getUserId()
                            if (installGuid == null) {
                                RegMethod.REG_BY_INSTALL_GUID
                            } else if (AnalyticsManager.application().isGuidTaken(installGuid)) {
                                RegMethod.REG_BY_EMAIL
                            } else {
                                RegMethod.REG_BY_INSTALL_GUID
                            }
                        }
                        (requireActivity() as RegisterOrLoginActivity).showRegister(regFlowType)
                    }
                }
                return
            }
            2 -> {
                target.apply {
                    PurchaseTracker.trackEvent(AnalyticsEvents.autologinWithGoogle)
                    if (binding.pbProgressIndicator.visibility != View.VISIBLE) {
                        // The indicator is shown before launching, so the check above rejects
                        // repeat taps until the coroutine hides it again after handling the
                        // result.
                        binding.pbProgressIndicator.visibility = View.VISIBLE
                        // lifecycleScope ties the sign-in to the fragment's lifecycle, so the
                        // coroutine is cancelled if the fragment is destroyed while it is
                        // suspended.
                        lifecycleScope.launch {
                            // authService must be a FirebaseAuthRepository, because any other
                            // implementation throws on this cast.
                            val result = (authService as FirebaseAuthRepository).signInWithGoogle(requireContext())
                            handleLoginResult(result)
                            binding.pbProgressIndicator.visibility = View.GONE
                        }
                    }
                }
                return
            }
            3 -> {
                target.apply {
                    PurchaseTracker.trackEvent(AnalyticsEvents.autologinWithFacebook)
                    if (binding.pbProgressIndicator.visibility != View.VISIBLE) {
                        binding.pbProgressIndicator.visibility = View.VISIBLE
                        lifecycleScope.launch {
                            val result = (authService as FirebaseAuthRepository).signInWithFacebook(requireContext())
                            handleLoginResult(result)
                            binding.pbProgressIndicator.visibility = View.GONE
                        }
                    }
                }
                return
            }
            else -> {
                // Any kind other than 0 to 3 opens the login screen.
                target.apply {
                    PurchaseTracker.trackEvent(AnalyticsEvents.logInClicked)
                    if (binding.pbProgressIndicator.visibility != View.VISIBLE) {
                        (requireActivity() as RegisterOrLoginActivity).showLogin()
                    }
                }
                return
            }
        }
    }
}
