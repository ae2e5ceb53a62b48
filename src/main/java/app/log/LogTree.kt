/*
 * Timber's four-argument log is overridden to forward to the abstract three-argument one, so
 * subclasses never receive the throwable.
 */
package app.log

import timber.log.Timber

/**
 * A Timber tree whose subclasses take each message without its throwable.
 */
abstract class LogTree : Timber.Tree() {
    abstract fun log(priority: Int, tag: String?, message: String)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) = log(priority, tag, message)
}
