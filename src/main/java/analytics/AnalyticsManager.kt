package analytics

import android.app.Activity
import android.content.SharedPreferences
import app.theme3.ThemeUtils
import com.dalralin.android.CuApplication

/**
 * The user's activity as the screens report it: each click, refresh or message sent counts as the
 * user's last action ([CuApplication.registerUserAction]); also hands the application to code that
 * has no context at hand.
 */
class AnalyticsManager private constructor(private val app: CuApplication) {

    fun trackInteraction() = app.registerUserAction()

    fun onUserInteraction() = app.registerUserAction()

    fun onUserAction() = app.registerUserAction()

    fun trackClick() = app.registerUserAction()

    fun registerClick() = app.registerUserAction()

    fun logClick() = app.registerUserAction()

    fun logBonusClick() = app.registerUserAction()

    fun onMessageSent() = app.registerUserAction()

    fun refresh() = app.registerUserAction()

    fun getPreferences(): SharedPreferences = app.getPreferences()

    companion object {
        @JvmStatic
        fun getInstance() = AnalyticsManager(CuApplication.getInstance())

        @JvmStatic
        fun getApplication(): CuApplication = CuApplication.getInstance()

        @JvmStatic
        fun application(): CuApplication = CuApplication.getInstance()

        /** The screen is left for the next one: its keyboard is closed. */
        @JvmStatic
        fun logScreenExit(activity: Activity) = ThemeUtils.hideKeyboard(activity)

        /** Signed in or registered: the auth screen is left for the main one, its keyboard closed. */
        @JvmStatic
        fun onAuthFinished(activity: Activity) = ThemeUtils.hideKeyboard(activity)
    }
}
