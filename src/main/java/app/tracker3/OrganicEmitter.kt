/*
 * Emits the organic flag, captured at construction, as a one-off message.
 */
package app.tracker3

import kotlinx.coroutines.CoroutineScope

/** Tells the result of the organic check of the entered referrer. */
class OrganicEmitter(private val viewModel: TrackerViewModel, private val isOrganic: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The flow has no buffer, so emit waits for the current collectors, and the message is
        // lost if there are none.
        viewModel.events.emit("isOrganic=$isOrganic")
    }
}
