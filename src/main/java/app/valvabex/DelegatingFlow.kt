/*
 * Wraps a source in a Flow whose collection depends on an integer mode: the source Flow is
 * collected through a MappingFlowCollector, emitted as one value, or run as a builder block.
 */
package app.valvabex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class DelegatingFlow(
    val source: Any?,
    val mode: Int
) : Flow<Any?> {
    /**
     * The builder-block form fixes mode 5, so collect runs the block inside flow { }.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 5)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Outer mode 2 maps to collector mode 3, 4 maps to 5, and any unlisted mode maps to 7.
        when (mode) {
            0 -> (source as Flow<Any?>).collect(MappingFlowCollector(collector, 0))
            1 -> (source as Flow<Any?>).collect(MappingFlowCollector(collector, 1))
            2 -> (source as Flow<Any?>).collect(MappingFlowCollector(collector, 3))
            3 -> collector.emit(source)
            4 -> (source as kotlinx.coroutines.flow.Flow<Any?>).collect(MappingFlowCollector(collector, 5))
            // блок выполняется через безопасный коллектор flow { }, который освобождается по завершении
            5 -> flow(source as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            else -> (source as Flow<Any?>).collect(MappingFlowCollector(collector, 7))
        }
    }
}
