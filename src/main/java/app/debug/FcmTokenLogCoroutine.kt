/*
 * Fetches the Firebase Cloud Messaging token and writes it to the log between rows of hashes. It
 * then opens LogActivity, where the logged token can be read.
 */
package app.debug

import android.content.Intent
import app.log.Logger2
import com.dalralin.android.MyActivity
import com.dalralin.android.debug.LogActivity

suspend fun logFcmToken(activity: MyActivity) {
    val fcmTokenManager = DebugHelper.application.getFcmTokenManager()
    val token = fcmTokenManager.fetchFcmToken()
    Logger2.logger.info("""
                        
                        ################
                        Firebase Cloud Messaging Token: ${token}
                        ################
                        """.trimIndent())
    activity.startActivity(Intent(activity, LogActivity::class.java))
}
