/*
 * By id, returns the current time in milliseconds, a new Tracker on each call, or Unit for any
 * other id. The companion holds one shared instance per id.
 */
package ad.support

import ad.tracking.Tracker

/**
 * Shared zero-argument suppliers, selected by id.
 */
class ValueSupplier(val id: Int) : () -> Any {

    override fun invoke(): Any = when (id) {
        0 -> System.currentTimeMillis()
        1 -> Tracker()
        else -> Unit
    }

    companion object {
        val TIME = ValueSupplier(0)
        val TRACKER_FACTORY = ValueSupplier(1)
        val NOOP = ValueSupplier(2)
    }
}
