package app.main

import actions.ActivityAction
import app.ads2.Analytics
import android.content.SharedPreferences
import com.dalralin.android.main.MainActivity
import com.google.android.play.core.install.zza

class InAppUpdateListener(
    val manager: U4.b_2,
    val activity: MainActivity
) {
    fun onInstallState(state: zza) {
        val status = state.a
        // Status 5 is logged as a failed install, 6 as a cancelled dialog.
        if (status == 5) {
            Analytics.logEvent(null, "update_googleInstallFailed")
        } else if (status == 11) {
            // On status 11 the listener is removed first, so later state changes no longer reach
            // it, then the next step is posted to the UI thread.
            val listener = activity.installStateListener!!
            val managerImpl = manager as U4.f_2
            synchronized(managerImpl) {
                managerImpl.b.b(listener)
            }
            val action = ActivityAction(15, activity, manager)
            activity.flFragmentContainer.post(action)
        } else if (status == 6) {
            Analytics.logEvent(null, "update_dialog_cancelled")
            val editor: SharedPreferences.Editor = activity.preferences.value.storage.sharedPreferences.edit()
            // The cancel time is stored, presumably for throttling later prompts, using apply so
            // the write happens in the background.
            editor.putLong("updateCancellingTime", System.currentTimeMillis())
            editor.apply()
        }
    }
}
