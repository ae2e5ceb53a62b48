/*
 * Chooses how to relay a source flow by its type: type 1 drops any value that is the very object
 * emitted just before it, and every other type wraps the collector in a MappingFlowCollector with
 * a fixed mode number.
 */
package app.presentation.products

import app.valvabex.MappingFlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class TransformingFlow<T>(val sourceFlow: Flow<T>, val type: Int) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        when (type) {
            0 -> sourceFlow.collect(MappingFlowCollector(collector as FlowCollector<Any?>, 2))
            3 -> sourceFlow.collect(MappingFlowCollector(collector as FlowCollector<Any?>, 6))
            4 -> sourceFlow.collect(MappingFlowCollector(collector as FlowCollector<Any?>, 8))
            1 -> {
                // Skips a value identical to the previous one
                val loadingEntry = Ref.ObjectRef<Any?>()
                sourceFlow.collect {
                    // The check is by identity, not equals, and the holder starts out null, so a
                    // null first value is dropped as well.
                    if (it === loadingEntry.element) return@collect
                    loadingEntry.element = it
                    collector.emit(it)
                }
            }
            else -> sourceFlow.collect(MappingFlowCollector(collector as FlowCollector<Any?>, 9))
        }
    }
}
