package flow

/**
 * Collects the upstream through a [ScopedCollector] that carries the [transform] block.
 */
class TransformingFlow(
    val upstream: Flow<Any?>,
    val transform: suspend FlowCollector<Any?>.() -> Unit
) : Flow<Any?> {

    /**
     * The return type is Nothing, so collect never returns normally to its caller.
     */
    override suspend fun collect(collector: FlowCollector<Any?>): Nothing {
        // Wrap the downstream collector before handing it to the upstream
        upstream.collect(ScopedCollector(collector, transform))
    }
}
