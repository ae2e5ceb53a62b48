/*
 * Sends one form-encoded POST to the app host's resetcounters endpoint and reads the answer.
 * Failures reach the caller through the declared IOException.
 */
package files

import app.account.HttpRequest
import com.dalralin.android.CuApplication
import java.io.IOException
import java.net.URLEncoder

/** The server call a notice tab makes when it is shown (see app.notice.ActionRunnable). */
object FileUtils {

    /**
     * Clears the server's new-events counter of the named section ("Visitors", "Liked",
     * "LikedYouMatched"); the server answers an error for a section without a counter ("ILiked").
     */
    @JvmStatic
    @Throws(IOException::class)
    fun process(section: String) {
        // The host comes from CuApplication at call time, so the request follows whatever host the
        // application holds then.
        val request = HttpRequest(
            "https://" + CuApplication.host + "/data.svc/resetcounters",
            "counters=" + URLEncoder.encode(section, "UTF-8")
        )
        request.method = "POST"
        request.logTag = "resetcounters"
        request.execute().readBody()
    }
}
