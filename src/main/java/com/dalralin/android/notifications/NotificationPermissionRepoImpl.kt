/*
 * Works out whether the app may post notifications and, if it may not, how to get the user to
 * allow them. getNotificationPermissionState sorts the current situation into a
 * NotificationPermissionState using the platform version, the NotificationManager and the
 * activity's rationale flag. requestNotificationPermissionIfNecessary then maps that state to one
 * of three outcomes: it does nothing, it launches the runtime permission request, or it shows an
 * explanation dialog. The dialog's Allow button either launches the request or opens the app
 * details screen. A flag saying the rationale was returned true once is cached in memory and kept
 * in the app's shared preferences, so later calls can tell a first denial from a lasting one.
 */
package com.dalralin.android.notifications

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.dalralin.android.CuApplication
import com.dalralin.android.R
import com.dalralin.android.lib.IntentUtils
import com.dalralin.android.lib.isChannelDisabled
import com.dalralin.android.lib.toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import timber.log.Timber

class NotificationPermissionRepoImpl(
    val app: CuApplication
) : NotificationPermissionRepo {


    /**
     * Preferences and the notification manager are resolved on first use rather than at
     * construction.
     */
    private val pref: SharedPreferences by lazy {
        app.prefs
    }

    private val notificationManager: NotificationManager by lazy {
        app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Only a true value sticks in this cache, so while it is false every read goes back to
     * preferences.
     */
    private var rationalWasTrueOnce: Boolean = false

    /**
     * Preferences are read only while the cached value is false; after true has been seen, storage
     * is no longer touched.
     */
    private fun getRationalWasTrueOnce(): Boolean {
        if (!rationalWasTrueOnce) {
            rationalWasTrueOnce = pref.getBoolean(PREF_RATIONAL_WAS_TRUE_ONCE, false)
        }
        return rationalWasTrueOnce
    }

    /**
     * Updates the cache and the stored value together; the ktx edit block writes with apply by
     * default, so the disk write is asynchronous.
     */
    private fun setRationalWasTrueOnce(value: Boolean) {
        rationalWasTrueOnce = value
        pref.edit {
            putBoolean(PREF_RATIONAL_WAS_TRUE_ONCE, value)
        }
    }

    companion object {
        private const val PREF_RATIONAL_WAS_TRUE_ONCE = "rational_was_true_once"
    }

    /**
     * Below API 24 this returns true without querying the manager. When notifications are enabled,
     * it returns false only on API 29+ while they are paused.
     */
    override fun isShowingNotificationPossible(context: Context): Boolean = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> {
            // Notifications by default are allowed in old android api
            true
        }
        notificationManager.areNotificationsEnabled() -> {
            // Check anyway whether notifications are paused for some time
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !notificationManager.areNotificationsPaused()
        }
        else -> {
            false
        }
    }

    /**
     * Checks run in order: old platform, enabled in the system, then the Android 13+ rationale
     * logic, otherwise settings.
     */
    override fun getNotificationPermissionState(activity: Activity): NotificationPermissionState = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> {
            Timber.d("Permission always granted, cause old android (<24)")
            NotificationPermissionState.GRANTED_READY
        }
        notificationManager.areNotificationsEnabled() -> {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    // If areNotificationsPaused throws, the failure counts as not paused, so the
                    // result is GRANTED_READY.
                    if (runCatching { notificationManager.areNotificationsPaused() }.getOrDefault(false)) {
                        Timber.d("Permission granted, areNotificationsEnabled returned true (but showing paused for sometime)")
                        NotificationPermissionState.GRANTED_PAUSED
                    } else {
                        Timber.d("Permission granted, areNotificationsEnabled returned true")
                        NotificationPermissionState.GRANTED_READY
                    }
                }
                else -> {
                    Timber.d("Permission granted, areNotificationsEnabled returned true")
                    NotificationPermissionState.GRANTED_READY
                }
            }
        }
        // Example on Android 13 with notifications disabled: never asked gives rationale false and
        // flag false, so ASK_IN_RUNTIME. Denied once gives rationale true, so the flag is saved
        // and the result is EXPLAIN_AND_ASK. Denied again gives rationale false and flag true, so
        // OPEN_APP_SETTINGS.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> when {
            activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                // Persisting the flag here lets later calls know the rationale stage was reached,
                // because the system later stops returning true for this permission.
                setRationalWasTrueOnce(true)
                Timber.d("Permission not granted, show rationale and request in runtime last time")
                NotificationPermissionState.NOT_GRANTED_EXPLAIN_AND_ASK_IN_RUNTIME
            }
            !getRationalWasTrueOnce() -> {
                Timber.d("Permission not granted, just request in runtime")
                NotificationPermissionState.NOT_GRANTED_ASK_IN_RUNTIME
            }
            else -> {
                Timber.d("Permission not granted and it's impossible to request it in runtime (need to open app settings)")
                NotificationPermissionState.NOT_GRANTED_OPEN_APP_SETTINGS
            }
        }
        else -> {
            // Below API 33 there is no runtime notification permission, so the app settings are
            // the only route.
            Timber.d("Permission not granted and it's impossible to request it in runtime (need to open app settings)")
            NotificationPermissionState.NOT_GRANTED_OPEN_APP_SETTINGS
        }
    }

    override fun requestNotificationPermissionIfNecessary(
        activity: Activity,
        requestPermissionLauncher: ActivityResultLauncher<String>,
    ) {
        // Re-evaluates the state on each call, so every call can update the persisted rationale
        // flag.
        when (getNotificationPermissionState(activity)) {
            NotificationPermissionState.GRANTED_READY -> {
                Timber.d("Notification permission is granted")
            }
            NotificationPermissionState.GRANTED_PAUSED -> {
                Timber.d("Notification permission is granted (but showing paused for sometime)")
            }
            NotificationPermissionState.NOT_GRANTED_ASK_IN_RUNTIME -> {
                // Guards the API 33 permission constant; this state is only produced on API 33+
                // anyway.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            NotificationPermissionState.NOT_GRANTED_EXPLAIN_AND_ASK_IN_RUNTIME -> {
                // Passing true lets the dialog's Allow button launch the runtime request.
                showExplainNotificationPermissionsDialog(activity, requestPermissionLauncher, true)
            }
            NotificationPermissionState.NOT_GRANTED_OPEN_APP_SETTINGS -> {
                // Passing false makes the dialog's Allow button open the app details screen
                // instead.
                showExplainNotificationPermissionsDialog(activity, requestPermissionLauncher, false)
            }
        }
    }

    /**
     * Delegates the per-channel check to the isChannelDisabled extension on NotificationManager.
     */
    override fun isChannelDisabled(channelId: String): Boolean = notificationManager.isChannelDisabled(channelId)

    private fun showExplainNotificationPermissionsDialog(
        activity: Activity,
        requestPermissionLauncher: ActivityResultLauncher<String>,
        runtimeRequestPossible: Boolean
    ) {
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick Allow or
        // Cancel; Cancel closes it with no further action.
        val dialog = MaterialAlertDialogBuilder(activity)
            .setCancelable(false)
            .setMessage(R.string.notif_explanation_msg)
            .setPositiveButton(R.string.action_allow) { _, _ ->
                when {
                    // Even when a runtime request was allowed, below API 33 the flow falls through
                    // to the settings branch.
                    runtimeRequestPossible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                    else -> {
                        // Opens this app's details screen and shows a toast hinting what to enable
                        // there.
                        activity.startActivity(IntentUtils.getAppDetailsIntent(app.packageName))
                        activity.toast(R.string.notif_enableNotificationHint_msg)
                    }
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()

        // The negative button is recoloured after show(), because an AlertDialog's buttons exist
        // only once the dialog has been created.
        val secondaryTextColor = ContextCompat.getColor(activity, android.R.color.secondary_text_light_nodisable)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(secondaryTextColor)
    }
}
