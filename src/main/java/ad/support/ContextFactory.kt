package ad.support

import android.content.Context

/**
 * Single-argument functions selected by id: a sleep for the given milliseconds
 * and a [ContextProvider] factory.
 */
class ContextFactory(val id: Int) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any = when (id) {
        // arg must be a Number giving milliseconds, or the cast throws; the calling thread blocks
        // and Unit is returned.
        0 -> Thread.sleep((arg as Number).toLong())
        else -> ContextProvider(arg as Context)
    }

    companion object {
        val SLEEP = ContextFactory(0)
        /**
         * arg must be a Context, or the cast throws ClassCastException.
         */
        val CONTEXT_FACTORY = ContextFactory(1)
    }
}
