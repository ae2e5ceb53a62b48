package flow

import flow.ScopedCollectorContinuation
import kotlin.coroutines.coroutineContext

class ScopedCollector(
    val delegate: FlowCollector<Any?>,
    val block: suspend FlowCollector<Any?>.() -> Unit
) : FlowCollector<Any?> {

    suspend fun runBlock() {
        // The wrapper binds the downstream collector to this coroutine's context and is released
        // in finally, even when the block throws.
        val intercepted = ScopedCollectorContinuation(delegate, coroutineContext)
        try {
            block(intercepted)
        } finally {
            intercepted.releaseIntercepted()
        }

        // block() ran fine (no exception), so continue down the chain
        (delegate as? ScopedCollector)?.runBlock()
    }

    override suspend fun emit(value: Any?) {
        // Pass-through to the downstream collector.
        delegate.emit(value)
    }
}
