/*
 * Keeps a newest-first, in-memory list of timestamped adapter messages and mirrors each message to
 * Logcat and to every registered TextView.
 */
package analytics

import android.util.Log
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashSet
import java.util.Locale

internal object AdapterLogger {
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    val logEntries = ArrayList<String>()
    val logListeners = HashSet<TextView>()

    fun log(msg: String) {
        Log.i("FenlavikAdapter", msg)
        val entry = String.format("%s: %s", timeFormat.format(Calendar.getInstance().time), msg)
        // Index 0 keeps the newest entry first, e.g. "14:03:07: loaded" ahead of older ones.
        logEntries.add(0, entry)
        for (listener in logListeners) {
            listener.append(entry)
        }
    }
}
