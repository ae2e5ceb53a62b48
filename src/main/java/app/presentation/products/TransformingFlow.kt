package app.presentation.products

import app.valvabex.MappingFlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

/**
 * type 1 drops repeats and type 2 handles aborts. Every other value maps through
 * MappingFlowCollector with a fixed mode.
 */
class TransformingFlow<T>(val sourceFlow: Flow<T>, val type: Int) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        when (type) {
            0 -> sourceFlow.collect(MappingFlowCollector(collector, 2))
            2 -> {
                val accumulator = Ref.ObjectRef<Any?>()
                // Marks aborts raised by this collection
                val safeCollector = Any()
                try {
                    sourceFlow.collect(Vc.g(accumulator, collector, safeCollector))
                } catch (scope: AbortFlowException) {
                    // An abort owned by another collection must propagate. Only this collection's
                    // own abort ends it quietly.
                    if (scope.owner !== safeCollector) {
                        throw scope
                    }
                }
            }
            3 -> sourceFlow.collect(MappingFlowCollector(collector, 6))
            4 -> sourceFlow.collect(MappingFlowCollector(collector, 8))
            1 -> {
                // Skips a value identical to the previous one
                val loadingEntry = Ref.ObjectRef<Any?>()
                sourceFlow.collect {
                    // Uses identity, not equals, so equal but distinct instances still pass
                    // through.
                    if (it === loadingEntry.element) return@collect
                    loadingEntry.element = it
                    collector.emit(it)
                }
            }
            else -> sourceFlow.collect(MappingFlowCollector(collector, 9))
        }
    }
}
