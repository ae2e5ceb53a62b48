/*
 * A Flow that, for type 2, collects its source through a collector built with a fresh accumulator
 * and an owner token, and for any other type delegates to TransformingFlow.
 */
package app.presentation.products

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

class TransformingFlowLibraryParts<T>(val sourceFlow: Flow<T>, val type: Int) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        when (type) {
            2 -> {
                val accumulator = Ref.ObjectRef<Any?>()
                // Marks aborts raised by this collection
                val safeCollector = Any()
                // An AbortFlowException owned by this token ends collection normally; one with
                // another owner is rethrown.
                try {
                    sourceFlow.collect(Vc.g(accumulator, collector, safeCollector))
                } catch (scope: AbortFlowException) {
                    if (scope.owner !== safeCollector) {
                        throw scope
                    }
                }
            }
            else -> TransformingFlow(sourceFlow, type).collect(collector)
        }
    }
}
