/*
 * Runs Facebook login through loginLauncher, routes the result, then hides the progress bar.
 */
package app.auth.ui

import android.view.View
import app.auth.FirebaseAuthRepository

internal suspend fun LoginFragment.loginProgress() {
    val result = (authService as FirebaseAuthRepository).facebookLogin(loginLauncher)
    handleLoginResult(result)
    binding.pbProgressIndicator.visibility = View.GONE
}
