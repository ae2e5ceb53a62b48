/*
 * Adds execute to the value observer and gives both observer callbacks empty defaults, so an
 * implementer overrides only what it needs.
 */
package executors

import app.events.ValueObserver

/**
 * Runs a value through its observer methods; a handler that observes nothing of its own ignores the
 * value and the error.
 */
interface ValueExecutor : ValueObserver {
    fun execute(value: Any?)

    override fun onValue(value: Any?) {}

    override fun onError(error: Throwable) {}
}
