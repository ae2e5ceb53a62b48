/*
 * Gathers server events and counters. parseEvents lets an EventsStat read the answer into the
 * pending queue, then copies the answer's counts into whichever counters are set. setCount holds
 * back one counter by notification id, and reset empties both queues and sets every counter to
 * zero.
 */
package app.image

import app.chat.model.SaveStateRequest
import app.counters.CounterPref
import com.dalralin.android.EventsStat
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The events got from the server: parsed ones wait in [pending] until their photos are loaded,
 * then move to [ready]; the four counters follow the server's counts.
 */
class ImageLoadQueue {
    var pending = ConcurrentLinkedQueue<SaveStateRequest>()
    var ready = ConcurrentLinkedQueue<SaveStateRequest>()
    var likedCounter: Any? = null
    var likedYouMatchedCounter: Any? = null
    var msgCounter: Any? = null
    var visitorsCounter: Any? = null
    var app: Any? = null

    /** As the chats list's avatar loader (ChatsFragment.chatLoader, LoaderTask): the conversations waiting for a
     *  picture and the loaded ones, their count, the worker thread and its executor, who hears of each load. */
    @JvmField var generation: Any? = null
    @JvmField var requests: Any? = null
    @JvmField var results: Any? = null
    @JvmField var executor: Any? = null
    @JvmField var loadedCount: Any? = null
    @JvmField var worker: Any? = null
    @JvmField var listener: Any? = null

    /** Reads the events answer (its analytics, the counters kept, the balance and the bonus budget); its events wait in [pending]. */
    private val stat by lazy { EventsStat().apply { loadData() } }

    /**
     * The first call builds the stat and runs loadData once; later calls reuse it.
     */
    fun parseEvents(response: String) {
        // Reassigned on each call because pending is a var and may have been replaced.
        stat.mRawEventList = pending
        stat.setByResponse(response)
        // An answer that is not a JSON object throws JSONException after the stat has already read
        // it.
        val json = JSONObject(response)
        val counters = json.optJSONObject("counters") ?: return
        // A counter missing from the answer keeps its count, so a count of 3 with no entry stays
        // 3; counters not set are skipped by the nullable cast.
        for (c in listOf(likedCounter, likedYouMatchedCounter, msgCounter, visitorsCounter)) {
            (c as CounterPref?)?.let { it.count = counters.optInt(it.name, it.count) }
        }
    }

    /** Holds back the counter of a dismissed notification (1 matched, 2 messages, 3 liked, 4 visitors). */
    fun setCount(notificationId: Int) {
        // Any other id matches no counter, so nothing is held back.
        val counter = when (notificationId) {
            1 -> likedYouMatchedCounter
            2 -> msgCounter
            3 -> likedCounter
            4 -> visitorsCounter
            else -> null
        }
        (counter as CounterPref?)?.isInHold = true
    }

    fun reset() {
        pending.clear()
        ready.clear()
        for (c in listOf(likedCounter, likedYouMatchedCounter, msgCounter, visitorsCounter)) {
            (c as CounterPref?)?.count = 0
        }
    }
}
