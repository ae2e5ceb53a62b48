/*
 * Builds HTTPS URLs from CuApplication.apiHost and starts each request on its own new thread,
 * passing RequestTask the payload, URL and callback, so both methods return before any response
 * arrives.
 */
package app.util2

import app.di.ResultCallbacks as RequestCallback
import app.chat.model.ProfileItem as LikeTarget
import app.codec.DispatchTask as RequestTask
import com.dalralin.android.CuApplication

abstract class RequestSender {
    companion object {
        const val ZERO = 0

        @JvmStatic
        fun sendFavoriteRequest(authToken: String?, descriptor: RequestCallback?) {
            val url = "https://" + CuApplication.apiHost + "/Data.svc/favorite"
            Thread(RequestTask(authToken, url, descriptor, false, 5)).start()
        }

        @JvmStatic
        fun sendLikeRequest(s: LikeTarget?, descriptor: RequestCallback?) {
            val url = "https://" + CuApplication.apiHost + "/Data.svc/like"
            // A null target passes null to RequestTask in place of its toState() result.
            Thread(RequestTask(s?.toState(), url, descriptor, 4)).start()
        }
    }
}
