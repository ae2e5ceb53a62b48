/*
 * Starts loading as soon as the view model is built: it combines the user profile stream with the
 * stream made from the request wrapper and hands each pair of latest values to
 * ProfileSyncCoroutine, which is given this view model. Upstream work runs on Dispatchers.Default.
 * Errors go to LoadFailureHandler. Collection lives in viewModelScope and ends when the view model
 * is cleared. The UI observes uiState, a read-only view of _uiState.
 */
package app.photos

import androidx.lifecycle.viewModelScope
import app.ads.loader.AdUtils
import app.chat.LoadFailureHandler
import app.chat.ProfileSyncCoroutine
import app.click.RequestWrapper
import app.ads.DispatchHandler
import app.text.CommonHelpers
import dialogs.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn

class ProfileViewModel(
    _edfaultDispatchHandler: DispatchHandler,
    _touchSourceLocationEvent: RequestWrapper
) : BaseViewModel() {

    val _uiState = MutableStateFlow(CupidStateUi(false, false, false))
    val uiState: StateFlow<CupidStateUi> = _uiState.asStateFlow()

    var loadJob: Job? = null

    init {
        loadJob?.cancel()
        // combine emits nothing until both streams have produced a value. After that, each new
        // value from either stream reruns the transform with the latest value of the other.
        loadJob = combine(
            CommonHelpers.userProfileFlowFor(_edfaultDispatchHandler),
            AdUtils.createStream(_touchSourceLocationEvent),
            ProfileSyncCoroutine(this, null, 3) as suspend (Any?, Any?) -> Unit
        )
            .catch(LoadFailureHandler(3, null, 6) as suspend FlowCollector<Unit>.(Throwable) -> Unit)
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }
}
