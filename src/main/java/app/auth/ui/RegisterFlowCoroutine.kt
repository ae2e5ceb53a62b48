/*
 * Completes registration or login for the auth service's current user. It fetches an ID token,
 * derives a birth date from the profile age, exchanges the token for a backend login URL, logs in
 * through that URL and opens MainActivity. Each early failure records a reason, resets the button,
 * shows an error dialog and returns. A failed final login instead returns to the welcome screen.
 */
package app.auth.ui

import analytics.Analytics
import android.content.Intent
import app.ads2.AnalyticsEvents
import app.ads2.PurchaseTracker
import app.analytics.AnalyticsManager
import app.chat.model.UserProfile
import app.di.AppConfig
import app.log.Logger2
import com.dalralin.android.login.RegisterOrLoginActivity
import com.dalralin.android.main.MainActivity
import java.util.Calendar
import java.util.Date

/**
 * Each suspend call below is awaited in turn, so later steps run only after earlier ones succeed.
 */
suspend fun RegisterFlowCoroutine(owner: RegisterFragment, isSignUp: Boolean) {
    val firebaseUser = owner.authService.currentUser()
    if (firebaseUser == null) {
        PurchaseTracker.trackEventWithParams(
            AnalyticsEvents.registrationFailed,
            Pair("reg_fail_reason", "no_firebase_user")
        )
        owner.setButtonText(21)
        owner.showErrorDialog(11)
        return
    }

    val logger = Logger2.logger
    val uid = firebaseUser.uid
    logger.log("Registration flow. uid=$uid")

    val idToken = owner.authService.getIdToken(firebaseUser)
    if (idToken == null) {
        PurchaseTracker.trackEventWithParams(
            AnalyticsEvents.registrationFailed,
            Pair("reg_fail_reason", "no_firebase_token")
        )
        owner.setButtonText(21)
        owner.showErrorDialog(11)
        return
    }

    Logger2.logger.log("Registration flow. idtoken obtained")

    val cal = Calendar.getInstance()
    val profile: UserProfile = owner.userProfile
    var age: Int = profile.age

    // An age outside 18..99, such as 0 or 120, is replaced by 18 and reported with the regDebug02
    // event.
    if (age !in 18..99) {
        PurchaseTracker.trackEvent(AnalyticsEvents.regDebug02)
        age = 18
    }

    // For age 30 the date is 30 years before now. For age 18, including a replaced out-of-range
    // age, it is 18 years and one day before now.
    cal.add(Calendar.YEAR, -age)
    // at the minimum age, go back one extra day
    if (age == 18) {
        cal.add(Calendar.DAY_OF_YEAR, -1)
    }

    val date = Date(cal.timeInMillis)

    val response = owner.authService.requestLoginToken(idToken, date, isSignUp)
    Logger2.logger.log("Registration flow. loginTokenResponse=$response")

    val url = response?.url

    // A missing response, a false success flag and a null url are all treated as one failure;
    // errorCode falls back to an empty string when there is no response.
    if (response == null || !response.success || url == null) {
        Analytics.logEvent(
            AnalyticsEvents.registrationFailed, mapOf(
                Pair("reg_fail_reason", "firebase_user_backend"),
                Pair("reg_fail_backend_reason", response?.errorCode ?: "")
            )
        )
        owner.setButtonText(21)
        owner.showErrorDialog(11)
        return
    }

    // The job is added and flushed before the backend login, so it is stored even if that login
    // then fails.
    owner.prefs.getJobs().add(3, owner.userProfile.age, isSignUp)
    owner.prefs.getJobs().flush()

    val loginSuccess = owner.authService.loginToBackendByUrl(url)
    Logger2.logger.log("Registration flow. loginToBackendByUrl, success=$loginSuccess")

    if (loginSuccess) {
        owner.setDeviceLanguage()
        val callback = owner.authFragmentCallBack as RegisterOrLoginActivity
        PurchaseTracker.trackEvent(AnalyticsEvents.registrationSuccessFinished)
        // The placement is attached as the "luckyPlacementName" extra only when it resolves to a
        // non-null value.
        val placement = RegisterOrLoginActivity.resolveReadyPlacement(AppConfig.interRegAd)
        AnalyticsManager.logScreen(callback)

        val navIntent = Intent(callback, MainActivity::class.java)
        if (placement != null) {
            navIntent.putExtra("luckyPlacementName", placement)
        }
        callback.startActivity(navIntent)
        // Finishing removes the registration activity, so Back from MainActivity does not return
        // to it.
        callback.finish()
    } else {
        owner.setButtonText(21)
        owner.showErrorDialog(12)
        (owner.authFragmentCallBack as RegisterOrLoginActivity).showWelcome()
    }
}
