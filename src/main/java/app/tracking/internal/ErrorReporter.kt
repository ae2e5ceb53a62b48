/*
 * Keeps a thread-safe tally of the error codes reported.
 */
package app.tracking.internal

import java.util.concurrent.ConcurrentHashMap

/** Counts the tracker's error codes ("e29", "e34"...) per code, as the session tracker reports them. */
object ErrorReporter {
    @JvmField
    val counts = ConcurrentHashMap<String, Int>()

    @JvmStatic
    fun report(code: String) {
        // merge is atomic for each key. The first report stores 1 and each later report adds 1, so
        // two reports of "e29" give 2.
        counts.merge(code, 1, Int::plus)
    }
}
