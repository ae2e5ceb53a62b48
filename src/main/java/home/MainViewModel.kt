/*
 * Holds the main screen's state in a StateFlow that starts with the AI features off, and passes
 * section requests to the screen through a buffered channel read as a flow.
 */
package home

import androidx.lifecycle.ViewModel
import app.ads.MultiInterfaceDelegate
import app.network.NetworkHelper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * State of the main screen: whether the user's tag turns the AI features on (set by
 * ProfileSyncCoroutine from the frontend params and the user), and the sections asked for.
 */
class MainViewModel(
    val userSource: MultiInterfaceDelegate,
    val networkHelper: NetworkHelper
) : ViewModel() {

    val state = MutableStateFlow(MainState(false))

    private val sectionRequests = Channel<Int>(Channel.BUFFERED)

    /** Section ids to open, each delivered once. */
    val events: Flow<Int> = sectionRequests.receiveAsFlow()

    fun requestSection(sectionId: Int) {
        // trySend never suspends; when the buffer is full, the request is dropped instead of
        // blocking the caller.
        sectionRequests.trySend(sectionId)
    }
}

data class MainState(val isAiActive: Boolean)
