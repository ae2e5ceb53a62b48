/*
 * Forwards every invocation to a single HandlerProfileStart created at construction from the same
 * two arguments.
 */
package app.profile

import kotlinx.coroutines.flow.FlowCollector

/** The profile start of a delegate: the same loading as HandlerProfileStart. */
class DelegateProfileStart(delegate: Any?, unused: Any?) : suspend (FlowCollector<Any?>) -> Unit {
    private val start = HandlerProfileStart(delegate, unused)

    override suspend fun invoke(collector: FlowCollector<Any?>) = start.invoke(collector)
}
