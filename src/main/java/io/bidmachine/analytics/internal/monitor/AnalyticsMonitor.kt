/*
 * Keeps one reader's analytics events in a local store and uploads them in the background.
 * reportEvents starts a coroutine on the monitor's own scope. That coroutine passes the events
 * that carry sentAt to storage.send, stores each event, uploads whatever storage.read returns for
 * the tag, and then uploads the events that failed to store. saveEvent either inserts an event or
 * merges it into a stored one with the same type and payload. uploadEvents sends a ReportRequest
 * only once storage.prepare succeeds, and afterwards marks the events sent or pending according to
 * sentAt.
 */
package io.bidmachine.analytics.internal.monitor

import Sc.G_2
import com.explorestack.protobuf.Struct
import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.analytics.internal.event.AnalyticsEvent
import io.bidmachine.analytics.internal.network.ReportRequest
import io.bidmachine.analytics.internal.storage.ChipStyleMap
import io.bidmachine.analytics.internal.util.ProviderHolder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class AnalyticsMonitor(
    providerHolder: ProviderHolder,
    private val config: MonitorContext,
    private val storage: ChipStyleMap,
) {

    val name = config.reader.name
    /**
     * Named after the reader so each monitor's coroutines can be told apart; every launch and
     * async below runs in this scope.
     */
    private val scope = CoroutineScope(
        CoroutineName("AnalyticsMonitor: ${config.reader.name}") + G_2.e() + providerHolder.secondary,
    )

    fun reportEvents(tag: String, events: List<AnalyticsEvent>) {
        scope.launch {
            val pendingEvents = mutableListOf<AnalyticsEvent>()
            // Only events that carry sentAt go here; any failure is caught by runCatching and
            // ignored.
            sendEvents(tag, events.filter { it.sentAt != null })
            events.forEach { event ->
                if (saveEvent(event).isFailure) {
                    pendingEvents += event
                }
            }
            readEvents(tag)
            if (pendingEvents.isNotEmpty()) {
                uploadEvents(pendingEvents)
            }
        }
    }

    private fun sendEvents(tag: String, events: List<AnalyticsEvent>) = runCatching {
        storage.send(tag, events.map { it.payload })
    }

    private fun saveEvent(event: AnalyticsEvent) = runCatching {
        if (event.sentAt != null) {
            storage.save(event)
        } else {
            // A failed lookup counts as no match, so the event is then saved as new.
            val currentEvent = storage.find(event.type, event.payload).getOrNull()
            if (currentEvent == null) {
                storage.save(event)
            } else {
                // Only false when unique-only reporting is on and the key did not change
                val dropped = !config.reader.uniqueOnly || event.key != currentEvent.key
                // Keeps the stored timestamp; for example, uniqueOnly on with equal keys gives
                // dropped = false, and any other case gives true.
                storage.update(
                    event.copy(
                        timestamp = currentEvent.timestamp,
                        dropped = dropped,
                    ),
                )
            }
        }
    }

    private suspend fun readEvents(tag: String) = runCatching {
        storage.read(tag).onSuccess {
            if (it.isNotEmpty()) {
                uploadEvents(it)
            }
        }
    }

    private suspend fun uploadEvents(events: List<AnalyticsEvent>) {
        storage.prepare(events).onSuccess {
            scope.async {
                ReportRequest(
                    url = config.reader.url,
                    tag = config.reader.name,
                    payload = config.payload,
                    events = events,
                    options = config.options,
                ).execute().onSuccess {
                    storage.markSent(events.filter { it.sentAt != null })
                    // Events still lacking sentAt are marked pending and passed through saveEvent
                    // again, whose result is ignored.
                    val pendingEvents = events.filter { it.sentAt == null }
                    storage.markPending(pendingEvents)
                    pendingEvents.forEach { saveEvent(it) }
                }.onFailure {
                    // A failed request marks the whole batch pending, including events that carry
                    // sentAt.
                    storage.markPending(events)
                }
            }.await()
        }
    }

    internal class MonitorContext(
        val reader: ReaderConfig,
        private val tag: String,
        val payload: Struct,
        val options: ReportRequest.Options,
    )
}
