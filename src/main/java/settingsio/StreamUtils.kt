/*
 * Static helpers for the settings cache file, exposed to Java as static methods.
 */
package settingsio

import android.util.Log
import java.io.Closeable
import java.io.InputStream

/** Reading and closing the cached settings file. */
object StreamUtils {
    @JvmStatic
    fun readFully(input: InputStream): String = input.bufferedReader().readText()

    /** Closes [closeable] if there is one; a failure is only logged with [message]. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?, message: String) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            // Any Exception from close is caught here, while Errors still propagate.
            Log.e("FirebaseCrashlytics", message, e)
        }
    }
}
