/*
 * A suspend function object that sends one whoami request through Tracker.installManager and
 * writes "whoAmIResponse=" followed by the result into the view model's state.
 */
package app.tracker3

import app.tracker2.Tracker
import kotlinx.coroutines.CoroutineScope

/** Sends one whoami request and shows the response (null without an install guid or when the call failed). */
class WhoAmIFlow(private val viewModel: TrackerViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val response = Tracker.installManager.sendWhoAmIRequest()
        viewModel.state.value = "whoAmIResponse=$response"
    }
}
