/*
 * Sends entries to Timber at debug level and errors at warn level.
 */
package network

import timber.log.Timber

/** Logs what the ad SDK's event reporting sends and what fails. */
object NetworkLogger {
    @JvmStatic
    fun log(entry: Any) {
        Timber.d("%s", entry)
    }

    @JvmStatic
    fun logError(error: Throwable) {
        Timber.w(error)
    }
}
