/*
 * Casts the holder's emitter to a TrackerEvent emitter, then suspends while emitting the event.
 */
package tracking

import holders.ActivityHolder
import flow.FlowEmitter

suspend fun TrackerEmitJob(
    holder: ActivityHolder,
    event: TrackerEvent
) {
    val emitter = holder.emitter as FlowEmitter<TrackerEvent>
    emitter.emit(event)
}
