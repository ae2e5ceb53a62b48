/*
 * Runs one combined profile and request-wrapper flow for the settings screen from init until the
 * view model is cleared. Each latest pair goes to a ProfileSyncCoroutine, and upstream errors go
 * to a LoadFailureHandler.
 */
package com.dalralin.android.profile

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

class ProfileSettingsViewModel(dispatchHandler: DispatchHandler, fetchHelpers: RequestWrapper) :
    BaseViewModel() {

    val uiState = MutableStateFlow(UserProfileState(false, false, false))
    /**
     * Read-only view of uiState, so observers cannot write the state.
     */
    val uiStateFlow = uiState.asStateFlow()

    private var loadJob: Job? = null

    init {
        // catch only sees exceptions thrown upstream of it, which here means the sources and the
        // sync transform.
        loadJob?.cancel()
        loadJob = combine(
            CommonHelpers.userProfileFlowFor(dispatchHandler),
            AdUtils.createStream(fetchHelpers),
            ProfileSyncCoroutine(this, null, 6) as suspend (Any?, Any?) -> Unit
        )
            .catch(LoadFailureHandler(3, null, 9) as suspend FlowCollector<Unit>.(Throwable) -> Unit)
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }
}
