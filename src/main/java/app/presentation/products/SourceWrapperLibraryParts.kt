/*
 * For kind 5, collecting this flow collects source through a kind-8 ConfigFlowCollector that
 * forwards to the given collector, with arg cast to N_2 as its third argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.presentation.products

import com.google.firebase.sessions.N_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SourceWrapperLibraryParts(
    val source: Flow<Any?>,
    val arg: Any?,
    val kind: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            5 -> {
                source.collect(ConfigFlowCollector(8, collector, arg as N_2))
            }
        }
    }
}
