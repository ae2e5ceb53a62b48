/*
 * State and effects of the confirmed-email dialog. The state is fixed at creation from the saved
 * coin count, and init starts a coroutine in the view-model scope. Each dispatched event passes
 * through a buffered channel to the effects flow that the dialog collects.
 */
package confirmedemail

import app.confirmedemail.ConfirmedEmailDismissAction
import app.confirmedemail.ConfirmedEmailStateUi
import app.confirmedemail.RewardEmailCoroutine
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import images.ImageCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The view model of the confirmed-email dialog (app/confirmedemail), built by ProviderFactory case 1.
 * Its state is the coins granted (the dialog's argument "COINS"); showing it logs
 * reward_coins_received_email, and any dialog event becomes the effect that closes it.
 */
class ConfirmedEmailViewModel(val savedState: SavedStateHandle, val callback: ImageCallback) : ViewModel() {

    /**
     * A missing "COINS" argument shows 0 coins, and the state is never updated afterwards.
     */
    val state: StateFlow<ConfirmedEmailStateUi> =
        MutableStateFlow(ConfirmedEmailStateUi(savedState.get<Int>("COINS") ?: 0))

    /**
     * BUFFERED lets trySend queue events while nothing collects, and receiveAsFlow hands each
     * event to a single collector only, so an effect is not replayed after a configuration change.
     */
    val channel = Channel<ConfirmedEmailDismissAction>(Channel.BUFFERED)

    val effects: Flow<ConfirmedEmailDismissAction> = channel.receiveAsFlow()

    init {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = RewardEmailCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
    }

    fun dispatchEvent(event: ConfirmedEmailDismissAction) {
        // trySend never suspends and its result is ignored, so dispatchEvent is safe to call from
        // UI callbacks on the main thread.
        channel.trySend(event)
    }
}
