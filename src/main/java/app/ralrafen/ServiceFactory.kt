/*
 * Builds one service from a ProfileBinding, chosen by kind. Kind 0 gives an EventTracker over the
 * executor's lazily resolved EventSink. Kind 1 gives a ViewCollector sized by the ScanConfig
 * dimension range. Any other kind gives a NetworkTaskScope on the worker context. Each invoke
 * builds a new instance.
 */
package app.ralrafen

import app.bidding.EventSink
import app.icons.ComponentHolder
import app.network.NetworkTaskScope
import kotlin.coroutines.CoroutineContext
import profile.ProfileBinding
import tasks.TaskManagerProvider

class ServiceFactory(
    val holder: ProfileBinding,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {

            0 -> EventTracker(
                (holder.executor as Lazy<*>).value as EventSink
            )

            1 -> {
                // The range bounds become MraidController's two arguments, for example 200 and 512
                // with the defaults.
                val range = (holder.firstThread as ScanConfig)
                    .dimensionsRangePx
                ViewCollector(
                    MraidController(
                        range.first,
                        range.last
                    ),
                    ComponentHolder,
                    ((holder.pendingTask as Lazy<*>).value as TaskManagerProvider).manager
                )
            }

            else -> {NetworkTaskScope(holder.worker as CoroutineContext)

            } }}}
