/*
 * Logs the user in from an auto-login URL during the splash screen, then opens either the register
 * screen or the main screen. It waits at most two seconds for the URL, and either a timeout or a
 * null URL leads to registration. On success it stores the profile's user id and clears the
 * password. It then saves cookies, applies the profile language and flushes pending work before
 * opening the main screen.
 */
package app.di

import app.ads2.Analytics
import app.ads2.AnalyticsEvents
import app.ads2.PurchaseTracker
import com.dalralin.android.SplashActivity
import kotlinx.coroutines.withTimeoutOrNull
import net.AdErrorFactory

suspend internal fun AutoLoginFlow(owner: SplashActivity) {
    val sessionStore = owner.userAuth
    // withTimeoutOrNull gives null both on timeout and when the fetch itself returns null, so the
    // two cases share one branch.
    val sessionTimeout = withTimeoutOrNull(2000L) { AutoLoginUrlFetch(owner) }
    if (sessionTimeout == null) {
        Analytics.logEvent(null, "splash_autoLoginNoUrl")
        owner.openScreen(StartScreen.REGISTER)
        return
    }

    // Any saved user id is written to the session store before the URL login, so it stays there
    // even if that login fails.
    val userId = owner.getCuApplication().getSavedUserId()
    if (userId != null) {
        sessionStore.setUserId(userId)
        sessionStore.saveCredentials()
    }

    val authorizeByUrl = AdErrorFactory.authorizeByUrl(sessionStore, sessionTimeout)
    if (!authorizeByUrl) {
        Analytics.logEvent(null, "splash_autoLoginByUrlError")
        owner.getCuApplication().setAutoLoginUrl(null)
        owner.openScreen(StartScreen.REGISTER)
    } else {
        Analytics.logEvent(null, "splash_autoLoginByUrlSuccess")
        PurchaseTracker.trackEvent(AnalyticsEvents.authorizationSuccessFinished)
        PurchaseTracker.trackEvent(AnalyticsEvents.autoLoginWebDone)
        val myProfile = sessionStore.getProfile()
        val userIdFromProfile = myProfile.getUserId()
        if (userIdFromProfile != null) {
            sessionStore.setUserId(userIdFromProfile)
            sessionStore.setPassword(null)
            sessionStore.saveCredentials()
        }
        sessionStore.saveCookies()
        val language = sessionStore.getProfile().getLanguage()
        owner.getCuApplication().applyLanguage(language)
        sessionStore.flushPending()
        owner.openScreen(StartScreen.MAIN)
        // The stored URL is cleared in both branches, but here only after the main screen is
        // opened.
        owner.getCuApplication().setAutoLoginUrl(null)
    }
}
