/*
 * Wraps a source flow and picks how to collect it from kind: retry while a predicate allows it,
 * stop at the first rejected value, run a side action on each value, or map the values through a
 * ConfigFlowCollector of the matching kind. arg holds what each mode needs, such as a bonus, a
 * predicate, an action, a view model or a parser context. Each collect call builds a new inner
 * collector, so no state is shared between collections.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.presentation.products

import app.valvabex.DelegatingFlow
import app.flags.AdContext
import app.notice.NotificationsViewModel
import com.dalralin.android.feature.data.config.api.model.WelcomeBonus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catchImpl
import kotlinx.coroutines.flow.internal.AbortFlowException

class SourceWrapper(
    val source: Flow<Any?>,
    val arg: Any?,
    val kind: Int
) : Flow<Any?> {

    constructor(source: DelegatingFlow, predicate: Function4<*, *, *, *, *>) : this(source, predicate, 1) {
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                val flow = source as TransformingFlow
                flow.collect(ConfigFlowCollector(0, collector, arg as WelcomeBonus))
            }
            // Re-collects the source while the predicate allows another attempt
            1 -> {
                val flow = source as DelegatingFlow
                var retry = 0L
                // catchImpl returns the upstream exception, or null once the source completes.
                // Attempts are counted from 0, so the first failure reaches the predicate with 0.
                var failure = flow.catchImpl(collector)
                while (failure != null) {
                    val shouldRetry = arg as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean
                    if (!shouldRetry.invoke(collector, failure, retry)) {
                        throw failure
                    }
                    retry++
                    failure = flow.catchImpl(collector)
                }
            }
            2 -> {
                val inner = ConfigFlowCollector(arg as suspend (Any?) -> Boolean, collector, 3)
                try {
                    source.collect(inner)
                } catch (abort: AbortFlowException) {
                    // Only the abort thrown by this call's own inner collector is swallowed; an
                    // abort that belongs to an outer operator keeps propagating.
                    if (abort.owner !== inner) {
                        throw abort
                    }
                }
            }
            3 -> {
                source.collect(ConfigFlowCollector(5, collector, arg))
            }
            4 -> {
                source.collect(ConfigFlowCollector(7, collector, arg as NotificationsViewModel))
            }
            else -> {
                val flow = source as TransformingFlow
                // ConfigFlowCollector has no case for kind 9, so it takes the JSON-parsing default
                // branch.
                flow.collect(ConfigFlowCollector(9, collector, arg as AdContext))
            }
        }
    }
}
