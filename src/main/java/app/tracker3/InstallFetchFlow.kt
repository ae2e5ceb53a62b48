/*
 * A suspend function object that sends one install request through Tracker.installManager and
 * writes "installResponse=" followed by the result into the view model's state.
 */
package app.tracker3

import app.tracker2.Tracker
import kotlinx.coroutines.CoroutineScope

/** Sends one install request and shows the response (null when the device data or referrer is not there yet, or the call failed). */
class InstallFetchFlow(private val viewModel: TrackerViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val response = Tracker.installManager.sendInstallRequest()
        viewModel.state.value = "installResponse=$response"
    }
}
