/*
 * One LogSink, exposed to Java as the static field AppLog.instance.
 */
package applog

import app.log.LogSink

/** The app's shared log. */
object AppLog {
    @JvmField
    val instance = LogSink()
}
