/*
 * Process-wide logger: each message goes to Logcat, is stored in memory with a time stamp, and is
 * pushed to every registered listener through a coroutine in that listener's view model scope.
 */
package tracking

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.tracker3.LogEmitCoroutine
import app.tracker3.LogListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.launch

object Tracker {

    /**
     * SimpleDateFormat is not thread-safe, so record formats while holding its lock.
     */
    val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    /**
     * The synchronized wrapper keeps concurrent appends safe; iteration still needs the list's
     * lock.
     */
    val messages: MutableList<String> = Collections.synchronizedList(ArrayList<String>())

    val listeners: HashSet<LogListener> = HashSet()

    fun logError(msg: String) {
        Log.e("SampleTracker", msg)
        record(msg)
    }

    fun logInfo(msg: String) {
        Log.i("SampleTracker", msg)
        record(msg)
    }

    fun record(s: String) {
        // For example, "ready" logged at 14:05:09 is stored as "14:05:09: ready".
        val stamp = synchronized(timeFormat) { timeFormat.format(Calendar.getInstance().time) }
        val entry = "$stamp: $s"
        messages.add(entry)
        for (listener in listeners) {
            // Each launch returns at once, so record does not wait for any listener's emission.
            listener.viewModel.viewModelScope.launch {
                LogEmitCoroutine(listener.viewModel, entry)(this)
            }
        }
    }
}
