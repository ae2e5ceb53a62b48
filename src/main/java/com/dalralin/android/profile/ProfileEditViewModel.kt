/*
 * Sets up the same profile and request-wrapper pipeline as the other profile view models, with its
 * own ProfileSyncCoroutine and LoadFailureHandler arguments. Collection starts in init and lives
 * in viewModelScope.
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
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn

class ProfileEditViewModel(dispatchHandler: DispatchHandler, fetchHelpers: RequestWrapper) :
    BaseViewModel() {

    /**
     * Starts with all three flags false until the sync transform updates the state.
     */
    val uiState = MutableStateFlow(ProfileEditState(false, false, false))

    private var loadJob: Job? = null

    init {
        loadJob?.cancel()
        // flowOn moves the combine and its transform onto Dispatchers.Default, while launchIn
        // collects in viewModelScope.
        loadJob = combine(
            CommonHelpers.userProfileFlowFor(dispatchHandler),
            AdUtils.createStream(fetchHelpers),
            ProfileSyncCoroutine(this, null, 4) as suspend (Any?, Any?) -> Unit
        )
            .catch(LoadFailureHandler(3, null, 7) as suspend FlowCollector<Unit>.(Throwable) -> Unit)
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }
}
