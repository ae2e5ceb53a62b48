/*
 * Holds one counter's state read from SharedPreferences, so load must run before hasPending means
 * anything.
 */
package app.counters

import android.content.SharedPreferences

/** One event counter kept in preferences: its count and whether it is held back. */
class CounterPref(val countKey: String, val holdKey: String, val name: String) {
    var count = 0
    var isInHold = false

    /** New items the user has not been told of: a count that is not held back. */
    fun hasPending() = count > 0 && !isInHold

    fun load(prefs: SharedPreferences) {
        // Missing keys read as 0 and false, so a counter that was never written has nothing
        // pending.
        count = prefs.getInt(countKey, 0)
        isInHold = prefs.getBoolean(holdKey, false)
    }
}
