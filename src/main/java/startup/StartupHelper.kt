/*
 * Owns MainActivity's notification-permission launcher and hands it to the permission repository
 * when start is asked to. The launcher's result callback is empty, so the grant or denial is not
 * acted on here.
 */
package startup

import androidx.activity.result.contract.ActivityResultContracts
import com.dalralin.android.main.MainActivity
import com.dalralin.android.notifications.NotificationPermissionRepoImpl

/**
 * Start-up steps of the main screen: it asks for the permission to post notifications, which the
 * push of messages, likes and visits needs (NotificationPermissionRepoImpl: at runtime, or with an
 * explanation, or by the app's settings once the system no longer asks).
 */
class StartupHelper(private val activity: MainActivity) {
    // Registered when the helper is made, in the screen's onCreate, as the result API requires.
    private val notificationPermissionLauncher =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    fun start(askNotifications: Boolean) {
        // A false flag skips the request completely. With true, whether to ask at all is left to
        // requestNotificationPermissionIfNecessary.
        if (!askNotifications) return
        NotificationPermissionRepoImpl(activity.app).requestNotificationPermissionIfNecessary(activity, notificationPermissionLauncher)
    }
}
