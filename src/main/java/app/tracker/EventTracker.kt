/*
 * Holds one optional sender function. trackEvent forwards each event to it and quietly drops the
 * event while the sender is null.
 */
package app.tracker

import org.json.JSONObject

/**
 * Custom events ("__iap__" and the like) of the session tracker. They go out through the sender
 * of a started tracker session; with none started the tracker is not initialized and callers drop
 * their events.
 */
object EventTracker {
    /**
     * Volatile, so a sender set on one thread is seen by trackEvent on another thread.
     */
    @Volatile
    @JvmStatic
    var sender: ((String, JSONObject) -> Unit)? = null

    @JvmStatic
    fun isInitialized() = sender != null

    @JvmStatic
    fun trackEvent(name: String, args: JSONObject) {
        // The safe call reads sender only once, so a sender cleared at the same moment cannot
        // cause a null invoke.
        sender?.invoke(name, args)
    }
}
