/*
 * Passes its key to the application's fcmTokenManager.storeToken on each handle call.
 */
package app.di

import com.dalralin.android.SplashActivity

class ConsentFetchHandler(
    private val activity: SplashActivity,
    private val key: String
) {
    suspend fun handle() {
        activity.app.fcmTokenManager.storeToken(key)
    }
}
