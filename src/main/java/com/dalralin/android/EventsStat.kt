/*
 * Parses a server events response into queued Event objects and four Counter instances, logs one
 * analytics event per parsed item, and passes any balance values to Balance and BonusManager.
 * Counter state is saved to the application prefs after each parse, reset or hold, and is read
 * back by loadData. Parsed events wait in mRawEventList until loadThumbPhotos loads each user's
 * bitmap and moves the event to readyEventList.
 */
package com.dalralin.android

import com.dalralin.android.analytic.FbManager
import ads.AdPlacementParam as Balance
import app.json.JsonNumberReader.readNumber as extractResultBalanceIfPossible
import com.dalralin.android.bonus.BonusManager
import app.chat.model.SaveStateRequest as Event
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONException
import org.json.JSONObject

class EventsStat {

    /**
     * Holds the last non-null response given to setByResponse, and is stored before parsing, so it
     * is kept even if parsing then throws.
     */
    private var rawResponse: String? = null
    /**
     * Holds events that are parsed but not yet drained by loadThumbPhotos, in a concurrent queue,
     * so adds and polls from different threads need no extra locking.
     */
    @JvmField
    var mRawEventList = ConcurrentLinkedQueue<Event>()
    /**
     * Receives only events whose user and user id were non-null after bitmap loading.
     */
    val readyEventList = ConcurrentLinkedQueue<Event>()

    /**
     * Each Counter pairs an EVENT_TYPE_* id with string keys, and holdEvent picks a counter by
     * that id.
     */
    @JvmField
    var mLikedCounter = Counter(EVENT_TYPE_LIKED, "likedCount", "likedHold", "likedCount")
    @JvmField
    var mLikedYouMatchedCounter =
        Counter(EVENT_TYPE_MATCHED, "likedYouMatchedCount", "likedYouMatchedHold", "likedYouMatchedCount")
    @JvmField
    var mMsgCounter = Counter(EVENT_TYPE_MESSAGES, "msgCount", "msgHold", "msgCount")
    @JvmField
    var mVisitorsCounter = Counter(EVENT_TYPE_VISITORS, "visitorsCount", "visitorsHold", "visitorsCount")

    private val mApp = CuApplication.get()

    @Throws(JSONException::class)
    fun setByResponse(response: String?) {
        if (response == null) {
            return
        }

        rawResponse = response
        // getJSONArray and getJSONObject throw JSONException if "lst" or "counters" is missing, so
        // events added before the failure stay queued while the counters are neither updated nor
        // saved.
        val obj = JSONObject(response)
        val events = obj.getJSONArray("lst")
        val eventsSize = events.length()

        for (i in 0 until eventsSize) {
            val eventObj = events.getJSONObject(i)
            val event = Event(eventObj)

            // Only likes are split further, and a like with isMatch set logs the mutual-like
            // event; any tag other than the three listed logs the undefined event.
            when (event.tag) {
                "like" -> {
                    if (event.isMatch) {
                        FbManager.logEvent("event_gotMutualLike")
                    } else {
                        FbManager.logEvent("event_gotLike")
                    }
                }
                "visit" -> FbManager.logEvent("event_gotVisit")
                "message" -> FbManager.logEvent("event_gotMessage")
                else -> FbManager.logEvent("event_gotUndefined")
            }
            mRawEventList.add(event)
        }

        val counters = obj.getJSONObject("counters")
        mLikedCounter.setByCounters(counters)
        mLikedYouMatchedCounter.setByCounters(counters)
        mMsgCounter.setByCounters(counters)
        mVisitorsCounter.setByCounters(counters)

        // When the number reader returns null, Balance is left unchanged; otherwise the value is
        // passed on as a Double.
        extractResultBalanceIfPossible(counters)?.let { Balance.getInstance().update(it.toDouble()) }

        // Double.MIN_VALUE is the fallback optDouble returns when "dBalance" is absent or not
        // numeric, so the limit is set only when the key holds a number.
        val dBalance = counters.optDouble("dBalance", Double.MIN_VALUE)
        if (dBalance != Double.MIN_VALUE) {
            BonusManager.getInstance().limit = dBalance
        }

        saveData()

    }

    private fun saveData() {
        val pref = mApp.prefs
        mLikedCounter.saveData(pref)
        mLikedYouMatchedCounter.saveData(pref)
        mMsgCounter.saveData(pref)
        mVisitorsCounter.saveData(pref)
    }

    fun loadData() {
        val pref = mApp.prefs
        mLikedCounter.loadData(pref)
        mLikedYouMatchedCounter.loadData(pref)
        mMsgCounter.loadData(pref)
        mVisitorsCounter.loadData(pref)
    }

    /**
     * Clears both queues and all four counters, then saves, so the stored counter state matches
     * the cleared one.
     */
    fun resetCachedEvents() {
        mRawEventList.clear()
        readyEventList.clear()

        mLikedCounter.reset()
        mLikedYouMatchedCounter.reset()
        mMsgCounter.reset()
        mVisitorsCounter.reset()
        saveData()
    }

    fun getInfo() : String{
        return """
            Detailed events: ${mRawEventList.size}
            ${mLikedCounter.getInfo()}
            ${mLikedYouMatchedCounter.getInfo()}
            ${mMsgCounter.getInfo()}
            ${mVisitorsCounter.getInfo()}
            """.trimIndent()
    }

    /**
     * An unknown id matches no branch and changes nothing; a known id sets that counter's hold
     * flag and saves only that counter.
     */
    fun holdEvent(eventId: Int) {
        val pref = mApp.prefs
        when (eventId) {
            EVENT_TYPE_LIKED -> {
                mLikedCounter.isInHold = true
                mLikedCounter.saveData(pref)
            }
            EVENT_TYPE_MATCHED -> {
                mLikedYouMatchedCounter.isInHold = true
                mLikedYouMatchedCounter.saveData(pref)
            }
            EVENT_TYPE_MESSAGES -> {
                mMsgCounter.isInHold = true
                mMsgCounter.saveData(pref)
            }
            EVENT_TYPE_VISITORS -> {
                mVisitorsCounter.isInHold = true
                mVisitorsCounter.saveData(pref)
            }
        }
    }

    /**
     * The sum leaves out mMsgCounter, so messages are not counted here.
     */
    val notificationsEventsCount get() = mLikedCounter.amount + mLikedYouMatchedCounter.amount + mVisitorsCounter.amount

    companion object {

        const val EVENT_TYPE_MATCHED = 1
        const val EVENT_TYPE_MESSAGES = 2
        const val EVENT_TYPE_LIKED = 3
        const val EVENT_TYPE_VISITORS = 4
    }

    fun loadThumbPhotos() {
        // poll returns null once the queue is empty, which ends the loop. Each event is removed
        // before its bitmap loads, and an event with a null user or user id is dropped rather than
        // moved.
        while (true) {
            val event = mRawEventList.poll() ?: break
            event.user?.loadBitmapSync()
            event.user?.id?.let { readyEventList.add(event) }
        }
    }
}
