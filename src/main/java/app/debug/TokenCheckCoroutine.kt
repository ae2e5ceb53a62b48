/*
 * Fetches the FCM token, sends it to the server and shows a short toast for the boolean result. It
 * switches to the main dispatcher for the toast, whatever dispatcher ran the token calls.
 */
package app.debug

import android.widget.Toast
import com.dalralin.android.MyActivity
import com.dalralin.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkToken(activity: MyActivity) {
    val fcmTokenManager = DebugHelper.application.getFcmTokenManager()
    val token = fcmTokenManager.fetchFcmToken()
    val result = DebugHelper.application.getFcmTokenManager().sendTokenToServer(token)
    withContext(Dispatchers.Main) {
        Toast.makeText(activity, if (result) R.string.fcm_ok else R.string.fcm_fail, Toast.LENGTH_SHORT).show()
    }
}
