/*
 * Runs the splash screen's automatic login. It suspends on the callback-based autoLogin, then logs
 * the outcome and opens either the register or the main screen.
 */
package app.di

import app.ads2.AnalyticsEvents
import app.ads2.Analytics as EventLogger
import app.ads2.PurchaseTracker as ManualAnalyticsManager
import app.log.Logger2
import app.chat.model.UserProfile
import com.dalralin.android.SplashActivity
import kotlin.coroutines.suspendCoroutine

suspend fun SplashActivity.autoLoginCoroutine() {
    val userAuth = userAuth
    // Suspends until the continuation handed to AutoLoginCallback is resumed; if it is never
    // resumed, the coroutine stays suspended.
    val result = suspendCoroutine<ListMarker> { continuation ->
        userAuth.autoLogin(AutoLoginCallback(continuation))
    }
    // The when has no else branch, so a result other than these two opens no screen.
    when (result) {
        is IndexedItem -> {
            Logger2.logger.error("errCode=${result.index}")
            EventLogger.logEvent(null, "splash_autoLoginError")
            ManualAnalyticsManager.trackEventWithParams(AnalyticsEvents.authorizationFailed, "auth_fail_reason" to "code=${result.index}")
            openScreen(StartScreen.REGISTER)
        }
        EmptyMarker.INSTANCE -> {
            EventLogger.logEvent(null, "splash_autoLoginSuccess")
            ManualAnalyticsManager.trackEvent(AnalyticsEvents.authorizationSuccessFinished)
            val profile = userAuth.profile as UserProfile?
            if (profile == null) {
                openScreen(StartScreen.REGISTER)
            } else {
                // The language is applied and pending work flushed before the main screen opens.
                cuApplication.applyLanguage(profile.language)
                userAuth.flushPending()
                openScreen(StartScreen.MAIN)
            }
        }
    }
}
