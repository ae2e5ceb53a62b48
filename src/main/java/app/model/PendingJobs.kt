/*
 * Buffers (kind, id, flag) triples in insertion order until flush empties them; nothing here
 * changes state.
 */
package app.model

/**
 * Account events (kind, id, flag) kept until they are flushed; [state] 1 means they are taken.
 */
class PendingJobs {
    var state = 1
    val queue = ArrayList<Triple<Int, Any?, Boolean>>()

    fun add(kind: Int, id: Any?, flag: Boolean) {
        queue.add(Triple(kind, id, flag))
    }

    fun flush() {
        queue.clear()
    }
}
