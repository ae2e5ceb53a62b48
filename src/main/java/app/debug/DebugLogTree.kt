/*
 * Writes each message to logcat and keeps a short history in memory. Messages under maxLength go
 * out in one call; longer ones are split at newlines and then into pieces of at most maxLength
 * characters. ASSERT goes through Log.wtf, and every other priority goes through Log.println.
 */
package app.debug

import android.util.Log
import app.log.LogTree
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min

object DebugLogTree : LogTree() {
    
    // Последние сообщения, новые в начале; после 200 записей список очищается
    val history: MutableList<String> = ArrayList()
    
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.US)

    private val maxLength = 4000
    
    override fun log(priority: Int, tag: String?, message: String) {
        if (message.length < maxLength) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message)
            } else {
                Log.println(priority, tag, message)
            }
        } else {
            // Длинное сообщение режется по строкам, а строки - на куски не длиннее maxLength
            val length = message.length
            var i = 0
            // Example: 9000 characters with no newline print as pieces of 4000, 4000 and 1000. The
            // i++ then steps past the newline or the end, so newline characters are never printed
            // and an empty line prints as an empty piece.
            while (i < length) {
                var newline = message.indexOf('\n', i)
                newline = if (newline != -1) newline else length
                do {
                    val end = min(newline, i + maxLength)
                    val part = message.substring(i, end)
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, part)
                    } else {
                        Log.println(priority, tag, part)
                    }
                    i = end
                } while (i < newline)
                i++
            }
        }

        synchronized(this) {
            // The call that clears the list stores only the marker, not its own message.
            if (history.size > 200) {
                history.clear()
                history.add(0, "----------- Log is cleared -----------")
            } else {
                history.add(0, timeFormat.format(System.currentTimeMillis()) + " " + tag?.replace("cpdb- ", "") + ": " + message)
            }
        }
    }
}
