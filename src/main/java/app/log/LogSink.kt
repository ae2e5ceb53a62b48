/*
 * Every method forwards its arguments unchanged to the Timber call of the matching level, so
 * output goes wherever the planted trees send it.
 */
package app.log

import timber.log.Timber

/** The app's log: hands each message to Timber. */
class LogSink {
    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)

    fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)

    fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)

    fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)

    fun log(message: String?) = Timber.d(message)

    /**
     * JvmOverloads adds a Java overload taking only the throwable, which logs at error level with
     * a null message.
     */
    @JvmOverloads
    fun log(throwable: Throwable?, message: String? = null) = Timber.e(throwable, message)
}
