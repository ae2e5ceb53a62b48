/*
 * Writes debug messages to the Android log under the tag Fcm.
 */
package log

import android.util.Log

/** The push service's log line, written to the Android log. */
object Logger {
    @JvmStatic
    fun log(message: String) {
        Log.d("Fcm", message)
    }
}
