/*
 * Combines a user profile flow from the dispatch handler with a stream built from the request
 * wrapper, and passes each latest pair to a ProfileSyncCoroutine bound to this view model. Errors
 * from that pipeline go to a LoadFailureHandler. The work runs on Dispatchers.Default and is
 * collected in viewModelScope, so it stops when the view model is cleared.
 */
package com.dalralin.android.profile

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ads.DispatchHandler
import app.ads.loader.AdUtils
import app.chat.LoadFailureHandler
import app.chat.ProfileSyncCoroutine
import app.click.RequestWrapper
import app.text.CommonHelpers
import dialogs.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn

class AiProfileViewModel(
    savedStateHandle: SavedStateHandle,
    dispatchHandler: DispatchHandler,
    fetchHelpers: RequestWrapper
) :
    BaseViewModel() {

    val uiState = MutableStateFlow(FullScreenPhotoState(false))
    val uiStateFlow = uiState.asStateFlow()

    /**
     * When the saved state has no value under this key, the flag defaults to true.
     */
    val aiEnabled = savedStateHandle.get<Boolean>("IS_AI_ENABLED") ?: true

    private var loadJob: Job? = null

    init {
        loadJob?.cancel()
        // combine waits until both sources have emitted once, then calls the transform again with
        // the latest pair whenever either source emits.
        loadJob = combine(
            CommonHelpers.userProfileFlowFor(dispatchHandler),
            AdUtils.createStream(fetchHelpers),
            ProfileSyncCoroutine(this, null, 5) as suspend (Any?, Any?) -> Unit
        )
            .catch(LoadFailureHandler(3, null, 8) as suspend FlowCollector<Unit>.(Throwable) -> Unit)
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }
}
