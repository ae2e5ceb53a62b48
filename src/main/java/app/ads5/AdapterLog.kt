/*
 * Writes each message to Android's log under one fixed tag. It then keeps a time-stamped copy in
 * an in-memory history, newest first, and passes that copy to every registered LogListener.
 */
package app.ads5

import android.util.Log

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.Locale

object AdapterLog {

    @JvmField
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    @JvmField
    val logHistory = ArrayList<String>()

    @JvmField
    val listeners = HashSet<LogListener>()

    @JvmStatic
    fun log(msg: String) {
        Log.i("FenlavikAdapter", msg)
        addToHistory(msg)
    }

    @JvmStatic
    fun addToHistory(s: String) {
        val logFullMessage = String.format("%s: %s", timeFormat.format(Calendar.getInstance().time), s)
        // Inserting at index 0 shifts older entries down.
        logHistory.add(0, logFullMessage)
        for (listener in listeners) {
            listener.onLog(logFullMessage)
        }
    }
}
