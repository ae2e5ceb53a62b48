/*
 * Builds the filter sheet's state in init from two streams, the user's profile and the frontend
 * params, and hands their latest pair to ProfileSyncCoroutine. Work runs on Dispatchers.Default,
 * and collection lasts as long as viewModelScope.
 */
package search

import androidx.lifecycle.viewModelScope
import app.ads.DispatchHandler
import app.ads.loader.AdUtils
import app.chat.LoadFailureHandler
import app.chat.ProfileSyncCoroutine
import app.click.RequestWrapper
import app.search.SearchDialogState
import app.text.CommonHelpers
import dialogs.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn

/**
 * State of the search filter sheet: whether its online switch is offered, by the user's country
 * and the frontend params (ProfileSyncCoroutine's case 7). Offered until they are known.
 */
class FilterViewModel(dispatchHandler: DispatchHandler, settings: Any?, viewState: Any?, fetchHelpers: RequestWrapper) :
    BaseViewModel() {
    @JvmField
    val state = MutableStateFlow(SearchDialogState(true))

    init {
        // combine waits until both sources have emitted once, then calls the transform with the
        // latest pair on every change from either source.
        combine(
            CommonHelpers.userProfileFlowFor(dispatchHandler),
            AdUtils.createStream(fetchHelpers),
            ProfileSyncCoroutine(this, null, 7) as suspend (Any?, Any?) -> Unit
        )
            .catch(LoadFailureHandler(3, null, 7) as suspend FlowCollector<Unit>.(Throwable) -> Unit)
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }
}
