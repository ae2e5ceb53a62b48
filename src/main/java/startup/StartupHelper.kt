package startup

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalralin.android.main.MainActivity

/**
 * Start-up steps of the main screen. On Android 13 and later it asks once for the permission to
 * post notifications, which the push of messages, likes and visits needs.
 */
class StartupHelper(private val activity: MainActivity) {

    fun start(askNotifications: Boolean) {
        if (!askNotifications || Build.VERSION.SDK_INT < 33) return
        val prefs = activity.app.getPrefs()
        if (prefs.getBoolean(PREF_ASKED, false)) return
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) return
        prefs.edit().putBoolean(PREF_ASKED, true).apply()
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), RC_NOTIFICATIONS)
    }

    companion object {
        private const val PREF_ASKED = "notificationPermissionAsked"
        private const val RC_NOTIFICATIONS = 1124
    }
}
