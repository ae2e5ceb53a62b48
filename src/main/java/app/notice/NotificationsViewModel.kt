/*
 * Drives the notifications screen's email verification row and its one-off events. At creation it
 * collects the attribution observer's flow and marks the row visible whenever an emitted status is
 * non-null, dropping any error. User actions go through onAction, which tracks each one and then
 * either posts an event carrying the current coin count to the channel or starts the verification
 * request in the background.
 */
package app.notice

import androidx.lifecycle.viewModelScope
import app.bundle.DependencyBundle as AttributionListener
import app.bundle.observe
import app.chats.state.IntResource as ConfirmedEmailViewModel
import app.chats.state.SinkMarker as NotificationAction
import app.chats.state.NullSink as ProfileOptions
import app.chats.state.DefaultSink as LayoutChangeListener
import app.analytics.ClickSettings
import app.coroutines.launchSafely
import app.flags.ViewState
import app.flags.ViewStateFlows.sendVerification
import dialogs.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class NotificationsViewModel(
    val dataSource: ViewState,
    attribution: AttributionListener,
    val analytics: ClickSettings
) : BaseViewModel() {
    /**
     * Buffered channel: once the buffer is full, trySend fails instead of suspending, so that
     * event is dropped; receiveAsFlow hands each event to only one collector.
     */
    val eventChannel = Channel<ConfirmedEmailViewModel>(Channel.BUFFERED)
    val events: Flow<ConfirmedEmailViewModel> = eventChannel.receiveAsFlow()
    /**
     * Starts with zero coins, the row hidden and no button text; this class only ever updates
     * visibility.
     */
    val stateFlow = MutableStateFlow(NotificationsStateUi(0, false, null))
    val state: StateFlow<NotificationsStateUi> = stateFlow.asStateFlow()
    var job: Job? = null

    init {
        job?.cancel()
        attribution
            .observe()
            .map { status ->
                stateFlow.update { it.copy(isVerifyEmailVisible = status != null) }
            }
            .catch { }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
            .let {
                this.job = it
            }
    }

    /**
     * Tracking runs before the branch, so every action is logged, including types that neither
     * branch matches.
     */
    fun onAction(event: NotificationAction) {
        analytics.trackAction(event)
        when (event) {
            is ProfileOptions -> {
                eventChannel.trySend(ConfirmedEmailViewModel(stateFlow.value.verifyEmailCoins))
            }
            is LayoutChangeListener -> {
                viewModelScope.launchSafely(
                    Dispatchers.Default,
                    { dataSource.sendVerification().getOrThrow() },
                    { }
                )
            }
        }
    }
}
