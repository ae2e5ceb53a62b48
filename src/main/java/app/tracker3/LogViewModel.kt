/*
 * Gives the UI the tracker's log messages as a state flow plus a shared flow of events. A listener
 * is registered on the tracker for the whole life of the view model and removed in onCleared.
 */
package app.tracker3

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import tracking.Tracker as TRACKER

class LogViewModel : ViewModel() {
    private val mutableLogState = MutableStateFlow<List<String>>(listOf())
    val logState: StateFlow<List<String>> = mutableLogState.asStateFlow()
    val logEvents = MutableSharedFlow<String>()
    val logFlow = logEvents.asSharedFlow()
    private val logListener = LogListener(this)

    init {
        // toList copies the current messages, so later additions to the tracker's collection do
        // not change this initial state.
        mutableLogState.value = TRACKER.messages.toList()
        TRACKER.listeners.add(logListener)
    }

    override fun onCleared() {
        TRACKER.listeners.remove(logListener)
    }
}
