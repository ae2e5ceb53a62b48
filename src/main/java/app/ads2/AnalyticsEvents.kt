/*
 * Defines the app's analytics events, each an AnalyticsEvent built from a snake_case name. They
 * cover interstitial outcomes, start and registration screens, log-in and password reset,
 * automatic sign-in, and coin and in-app purchases. Callers such as PurchaseTracker pass these
 * shared instances to Analytics.logEvent instead of building names inline, so changing a string
 * here changes what every backend receives. Only the purchase and top-up events pass explicit
 * options; the rest take whatever AnalyticsEvent supplies when none are given.
 */
package app.ads2

import analytics.AnalyticsEvent
import analytics.EventOptions

object AnalyticsEvents {
    /**
     * Options with all six flags set, built on first use. trackPurchaseRevenue reads the
     * messenger, firebase, tenjin and appsFlyer flags of events carrying these options and logs
     * one copy per enabled flag.
     */
    val defaultParams by lazy {
        EventOptions(true, true, true, true, true, true)
    }
    
    val interMissed = AnalyticsEvent("inter_missed")
    val interShown = AnalyticsEvent("inter_shown")
    
    val startScreenOpened = AnalyticsEvent("start_screen_opened")

    val registerWithEmailClicked = AnalyticsEvent("register_with_email_clicked")

    val registerProfileOpened = AnalyticsEvent("register_profile_opened")

    val registerGenderNextClicked = AnalyticsEvent("register_gender_next_clicked")

    val registerAgeNextClicked = AnalyticsEvent("register_age_next_clicked")

    val registerProfileFinishClicked = AnalyticsEvent("register_profile_finish_clicked")

    val registrationSuccessFinished = AnalyticsEvent("registration_success_finished")
    
    val registrationFailed = AnalyticsEvent("registration_failed")

    val logInClicked = AnalyticsEvent("log_in_clicked")

    val logInScreenOpened = AnalyticsEvent("log_in_screen_opened")

    val logInFinishClicked = AnalyticsEvent("log_in_finish_clicked")

    val logInForgotPassClicked = AnalyticsEvent("log_in_forgot_pass_clicked")
    
    val authorizationSuccessFinished = AnalyticsEvent("authorization_success_finished")
    
    val authorizationFailed = AnalyticsEvent("authorization_failed")

    val forgotPasswordSendClicked = AnalyticsEvent("forgot_password_send_clicked")

    val forgotPasswordSendResult = AnalyticsEvent("forgot_password_send_result")

    val autologinWithGoogle = AnalyticsEvent("autologin_with_google")

    val autologinWithFacebook = AnalyticsEvent("autologin_with_facebook")

    val autoLoginWebDone = AnalyticsEvent("auto_login_web_done")

    val coinsToppedUp = AnalyticsEvent("coins_topped_up", defaultParams)

    val purchaseDone = AnalyticsEvent("purchase_done", defaultParams)

    val firstPurchaseDone = AnalyticsEvent("first_purchase_done", defaultParams)

    val purchasePlus25ageDone = AnalyticsEvent("purchase_plus25age_done", defaultParams)

    val firstPurchasePlus25ageDone = AnalyticsEvent("first_purchase_plus25age_done", defaultParams)

    val coinsPayGoogleChecked = AnalyticsEvent("coins_pay_google_checked")

    val coinsPayConsumeResult = AnalyticsEvent("coins_pay_consume_result")

    val regDebug01 = AnalyticsEvent("reg_debug_01")

    val regDebug02 = AnalyticsEvent("reg_debug_02")

    val regDebug03 = AnalyticsEvent("reg_debug_03")
    
    val regDebug04 = AnalyticsEvent("reg_debug_04")
}
