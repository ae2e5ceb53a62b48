/*
 * Reacts to install state changes from the Play Core update manager for MainActivity. Status 5
 * logs a failure event. Status 11 detaches this listener and asks the manager to complete the
 * update. Status 6 logs a cancellation and stores the current time under updateCancellingTime in
 * the app preferences, while other statuses are ignored.
 */
package app.main

import app.ads2.Analytics
import android.content.SharedPreferences
import com.dalralin.android.main.MainActivity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

class InAppUpdateListener(
    val manager: AppUpdateManager,
    val activity: MainActivity
) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        val status = state.installStatus()
        if (status == 5) {
            Analytics.logEvent(null, "update_googleInstallFailed")
        } else if (status == 11) {
            manager.unregisterListener(this)
            // The listener is removed before completeUpdate is queued, so later state updates no
            // longer reach it. Posting to the fragment container runs completeUpdate from that
            // view's message queue rather than inside this callback.
            activity.fragmentContainer.post { manager.completeUpdate() }
        } else if (status == 6) {
            Analytics.logEvent(null, "update_dialog_cancelled")
            val editor: SharedPreferences.Editor = activity.app.getPrefs().edit()
            editor.putLong("updateCancellingTime", System.currentTimeMillis())
            editor.apply()
        }
    }
}
