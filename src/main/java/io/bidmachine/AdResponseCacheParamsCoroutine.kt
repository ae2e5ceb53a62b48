/*
 * Builds a map of cache parameters for one tracked event from an ad response, using up to two
 * adapters held by the collector. Each adapter runs only when the collector enables it for this
 * event. The result is logged and then passed to the callback on the collector's main dispatcher.
 */
package io.bidmachine

import kotlinx.coroutines.withContext
import slot.ContextSlot
import task.SuspendTask

class AdResponseCacheParamsCoroutine(
    val collector: AdResponseCacheParamsCollector,
    val trackEvent: TrackEventType,
    val adResponse: AdResponse?,
    val callback: AdResponseCacheParamsCollector.Callback
) : SuspendTask() {

    // Collects cache params for the enabled events and hands them to the callback on the main dispatcher.
    override suspend fun buildCacheParams(contextSlot: ContextSlot) {
        // The map starts empty, and each enabled block merges its adapter's entries. If both
        // blocks return the same key, the adaptive-resources value, added second, overwrites the
        // first.
        val cacheParams = buildMap {
            if (collector.adResponseCacheEnabledEvents.contains(trackEvent)) {
                // A throw here is swallowed, so the other block still runs and the callback still
                // fires.
                try {
                    adResponse?.let {
                        // A null or empty result adds nothing to the map.
                        collector.adResponseCacheParamsAdapter.getCacheParams(it)?.takeIf { it.isNotEmpty() }
                            ?.let { params -> putAll(params) }
                    }
                } catch (ignore: Throwable) {
                }
            }
            if (collector.adaptiveResourcesCacheEnabledEvents.contains(trackEvent)) {
                try {
                    adResponse?.adObject?.params?.adaptiveResourceParams?.let {
                        collector.adaptiveResourcesCacheParamsAdapter.getCacheParams(it)
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { params -> putAll(params) }
                    }
                } catch (ignore: Throwable) {
                }
            }
        }
        collector.logger.log("AdResponseCacheParamsCollector") { "onBuildCacheParams(cacheParams = $cacheParams)" }
        // The callback fires even when the map is empty, for example when neither event set
        // contains the event or the response is null.
        withContext(collector.mainDispatcher) {
            callback.onCacheParamsReady(cacheParams)
        }
    }
}
