/*
 * Every instance method ends in the application's registerUserAction, so the many names differ
 * only in where callers use them. getPreferences and interPlacement read straight through to the
 * same application object. The companion builds a new wrapper on each getInstance or current call
 * and hands out CuApplication.getInstance() under several names. Its screen-change methods all
 * close the given activity's keyboard through ThemeUtils.hideKeyboard. The class holds no state
 * beyond the application reference, so it makes no difference which wrapper a caller holds.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.theme3.ThemeUtils
import com.dalralin.android.CuApplication
import java.net.HttpURLConnection

/**
 * The application's user-activity record as the screens reach it: every click, swipe, refresh or
 * screen change counts as the user's last action ([CuApplication.registerUserAction]). The
 * companion hands out the application and closes the keyboard when a screen takes over.
 */
class AnalyticsManager private constructor(private val app: CuApplication) {

    fun trackClick() = app.registerUserAction()

    fun onUserClick() = app.registerUserAction()

    fun onUserAction() = app.registerUserAction()

    fun registerActivity() = app.registerUserAction()

    fun registerClick() = app.registerUserAction()

    /**
     * Registers a user action, like every other method here; nothing is queued in this class, so
     * there is nothing for it to send.
     */
    fun flush() = app.registerUserAction()

    fun logScreenView() = app.registerUserAction()

    fun onSearchRefresh() = app.registerUserAction()

    fun onSectionChanged() = app.registerUserAction()

    fun registerSwipe() = app.registerUserAction()

    fun onDialogDismissed() = app.registerUserAction()

    fun trackInteraction() = app.registerUserAction()

    fun onUserInteraction() = app.registerUserAction()

    fun logClick() = app.registerUserAction()

    fun logBonusClick() = app.registerUserAction()

    fun onMessageSent() = app.registerUserAction()

    fun refresh() = app.registerUserAction()

    fun getPreferences(): SharedPreferences = app.getPreferences()

    /** The placement of the last interstitial asked for (a Java String, null before the first). */
    val interPlacement get() = app.lastInterPlacementName

    companion object {
        @JvmStatic
        fun getInstance() = AnalyticsManager(CuApplication.getInstance())

        @JvmStatic
        fun current() = getInstance()

        @JvmStatic
        fun getApp(): CuApplication = CuApplication.getInstance()

        @JvmStatic
        fun getContext(): Context = CuApplication.getInstance()

        @JvmStatic
        fun getApplication(): CuApplication = CuApplication.getInstance()

        @JvmStatic
        fun application(): CuApplication = CuApplication.getInstance()

        @JvmStatic
        fun appContext(): CuApplication = CuApplication.getInstance()

        /** The screen is left for the next one: its keyboard is closed. */
        @JvmStatic
        fun logScreenExit(activity: Activity) = ThemeUtils.hideKeyboard(activity)

        /** Signed in or registered: the auth screen is left for the main one, its keyboard closed. */
        @JvmStatic
        fun onAuthFinished(activity: Activity) = ThemeUtils.hideKeyboard(activity)

        /** A new screen takes over: the keyboard of the one before is closed. */
        @JvmStatic
        fun logScreen(activity: Activity) = ThemeUtils.hideKeyboard(activity)

        /** The address was submitted: the keyboard closes (the screen stays for the check's answer). */
        @JvmStatic
        fun logSuccess(activity: Activity) = ThemeUtils.hideKeyboard(activity)

        @JvmStatic
        fun closeQuietly(connection: HttpURLConnection?) {
            connection?.disconnect()
        }
    }
}
