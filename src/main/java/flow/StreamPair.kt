/*
 * A flow that runs a suspending start step before each collection of its upstream. start runs
 * again for every new collector, and an exception from it means the upstream is never collected.
 */
package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** kotlinx's onStart: each collection first runs [start], then collects [upstream]. */
class StreamPair<S : StreamPair.Start, T>(@JvmField val start: S, @JvmField val upstream: Flow<T>) : Flow<T> {

    /** The work that runs before the upstream is collected. */
    interface Start {
        suspend fun run()
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        start.run()
        upstream.collect(collector)
    }
}
