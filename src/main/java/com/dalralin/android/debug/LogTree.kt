/*
 * Timber debug tree that sends each log call to the normal debug output and also keeps an
 * in-memory list of timestamped lines, newest first, for display inside the app.
 * createStackElementTag puts a fixed prefix on every tag, and save strips it again before storing.
 * The list resets once it grows past its limit, and a listener set through setLogListener hears
 * every message.
 */
package com.dalralin.android.debug

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import timber.log.Timber
import kotlin.jvm.JvmStatic

object LogTree : Timber.DebugTree() {

    private var mLogListener: LogListener? = null
    private val mLogItems = mutableListOf<String>()
    private val mTimeFormatter: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
    private const val TAG = "cpdb-"
    private const val MAX_LOG_SIZE = 200

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
        save(tag, message)
    }

    override fun createStackElementTag(element: StackTraceElement): String? =
        TAG + " " + super.createStackElementTag(element) + " ${element.methodName}:${element.lineNumber}"

    @Synchronized
    private fun save(tag: String?, msg: String) {
        // The list must hold more than 200 entries, so it grows to 201. The next call clears it
        // and leaves only the marker line, and that call's own message is not stored.
        if (mLogItems.size > MAX_LOG_SIZE) {
            mLogItems.clear()
            mLogItems.add(0, "----------- Log is cleared -----------")
        } else {
            val date = mTimeFormatter.format(System.currentTimeMillis())

            // Removes the prefix from createStackElementTag, so "cpdb- MainActivity onCreate:42"
            // becomes "MainActivity onCreate:42". A null tag prints as "null".
            val tagString = tag?.replace(TAG + " ", "")
            val logString = "$date $tagString: $msg"
            mLogItems.add(0, logString)
        }
        // The listener gets the bare message with no time or tag, even on the call that clears the
        // list.
        mLogListener?.onLog(msg)
    }

    @JvmStatic
    fun getLogItems(): List<String> {
        // Returns the live list itself, with the newest entry at index 0.
        return mLogItems
    }

    @JvmStatic
    fun setLogListener(listener: LogListener?) {
        mLogListener = listener
    }

    @JvmStatic
    fun getAllAsText(newAtStart: Boolean = true): StringBuilder {
        val sb = StringBuilder()
        if (newAtStart) {
            for (s in mLogItems) {
                sb.append(s).append("\n")
            }
        } else {

            val iterator = mLogItems.listIterator(mLogItems.size)
            while (iterator.hasPrevious()) {
                sb.append(iterator.previous()).append("\n")  // walk from the end to put the oldest items first
            }
        }
        return sb
    }

    interface LogListener {
        fun onLog(text: String)
    }
}
