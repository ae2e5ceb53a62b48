package app.notice

import androidx.lifecycle.viewModelScope
import app.ads.DispatchHandler
import app.click.RequestWrapper
import app.reward.rewardEventFlowFor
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

class HomeViewModel(
    dispatchHandler: DispatchHandler,
    requestWrapper: RequestWrapper
) : BaseViewModel() {
    /**
     * Both hints start hidden until the combined flows emit.
     */
    val mutableState = MutableStateFlow(
        NoticeStateUi(
            isVerifyEmailVisible = false,
            isRewardHintVisible = false
        )
    )
    @JvmField val uiState: StateFlow<NoticeStateUi> = mutableState.asStateFlow()

    var job: Job? = null

    init {
        // Job is always null during init, so this cancels nothing.
        job?.cancel()
        val flow = CommonHelpers.userProfileFlowFor(dispatchHandler)
        val rewardEventFlow = rewardEventFlowFor(requestWrapper)
        // Emits only after both the profile flow and the reward flow have produced a value; after
        // that, a new value from either one rebuilds the state.
        flow
            .combine(rewardEventFlow) { profile, event ->
                mutableState.value = NoticeStateUi(
                    isVerifyEmailVisible = profile.areCoinsEnough,
                    isRewardHintVisible = event == null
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
