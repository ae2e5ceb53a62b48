/*
 * A suspend function object that sends one alive request through Tracker.aliveManager and writes
 * the result, as text, into the view model's state.
 */
package app.tracker3

import app.tracker2.Tracker
import kotlinx.coroutines.CoroutineScope

/** Sends one alive request and shows the response (null without an install guid or when the call failed). */
class AliveCheckFlow(private val viewModel: TrackerViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * The coroutine scope passed in is not used.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        val response = Tracker.aliveManager.sendAlive()
        viewModel.state.value = "aliveResponse=$response"
    }
}
