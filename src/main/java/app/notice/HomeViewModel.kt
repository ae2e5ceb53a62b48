package app.notice

import androidx.lifecycle.viewModelScope
import app.ads.DispatchHandler
import app.chat.model.UserProfile
import app.network.NetworkHelper as RequestWrapper
import flows.asFlow
import app.text.CommonHelpers
import dialogs.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import remoteconfig.ConfigRepository

class HomeViewModel(
    dispatchHandler: DispatchHandler,
    requestWrapper: RequestWrapper
) : BaseViewModel() {
    /**
     * Badges and AI rows both start off until the combined flows emit.
     */
    val mutableState = MutableStateFlow(
        NoticeStateUi(
            false,
            false
        )
    )
    @JvmField val uiState: StateFlow<NoticeStateUi> = mutableState.asStateFlow()

    var job: Job? = null

    init {
        // Job is always null during init, so this cancels nothing.
        job?.cancel()
        val flow = CommonHelpers.userProfileFlowFor(dispatchHandler)
        val paramsFlow = ConfigRepository().asFlow()
        // Emits only after both the profile flow and the front params flow have produced a value;
        // after that, a new value from either one rebuilds the state. A user whose country is in the
        // params' special-UI list sees the AI rows and no online badges.
        flow
            .combine(paramsFlow) { profile, params ->
                val contains = (params.frontParams.specialUiCountries ?: emptyList()).contains((profile as UserProfile?)?.countryCode ?: "")
                mutableState.value = NoticeStateUi(
                    !contains,
                    contains
                )
            }
            .catch { }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
            .let {
                // Keeping the job lets a later caller cancel collection before viewModelScope
                // ends.
                job = it
            }
    }
}
