/*
 * Tracker event collection. Every report ends in regEvent, whichever entry point it comes through.
 * regEvent bumps a per-name counter, logs the name and emits on two shared flows that observers
 * collect.
 */
package com.fenlavik.tracker.analytic

import kotlinx.coroutines.flow.MutableSharedFlow
import tracking.Tracker

typealias EventId = tracking.ReferrerStatus
typealias TrackerEvent = tracking.TrackerEvent

/** Where the tracker's managers report each step they take. */
interface AnalyticRepo {
    fun regEvent(eventId: EventId)
}

fun AnalyticRepo.reportStatus(eventId: EventId) = regEvent(eventId)

fun AnalyticRepo.sendEvent(eventId: EventId) = regEvent(eventId)

/** Keeps the events as a flow and a count of each, which the tracker debugger shows. */
class AnalyticRepoImpl : AnalyticRepo {
    val trackerEvents = MutableSharedFlow<TrackerEvent>(replay = 64, extraBufferCapacity = 64)
    // Counts per event name. merge adds 1 atomically on the concurrent map, so a first report
    // stores 1 and a third report of the same name makes it 3.
    val cacheData: MutableMap<String, Int> = java.util.concurrent.ConcurrentHashMap()
    // A payload-free change signal; the one extra buffer slot lets tryEmit succeed while a
    // collector is still busy with the previous signal.
    val cacheUpdates = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    override fun regEvent(eventId: EventId) {
        cacheData.merge(eventId.name, 1, Int::plus)
        Tracker.logInfo("event ${eventId.name}")
        // Replays the last 64 events to each new collector, so a debugger screen opened late still
        // sees recent history.
        trackerEvents.tryEmit(TrackerEvent(eventId))
        cacheUpdates.tryEmit(Unit)
    }

    fun add(eventId: EventId) = regEvent(eventId)
}

object MyLog {
    fun i(msg: String) = Tracker.logInfo(msg)
    fun e(msg: String) = Tracker.logError(msg)
}
