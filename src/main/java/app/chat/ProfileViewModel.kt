/*
 * Holds screen state for one user id, read from SavedStateHandle, in a MutableStateFlow that the
 * view reads through stateFlow. On creation it combines the frontend params flow with the user
 * profile flow on Dispatchers.IO, and each pair runs ProfileSyncCoroutine case 0, which rewrites
 * the state from the country-code match. dispatch handles two events: LoadMore starts one
 * background load at a time, gated by isLoading and viewModelFullyInitialized, and the toggle
 * event flips a visibility flag together with its bookmark icon.
 */
package app.chat

import app.ads.DispatchHandler as GetUserInfoUseCase
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dialogs.BaseViewModel
import app.coroutines.launchSafely
import app.chat.ChatState as ProfileEvent
import app.chat.LoadingState as LoadMore
import app.chat.NoMessagesState as ToggleEvent
import com.dalralin.android.R
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import configflow.FrontendParamsFlows
import app.clientrepo.ClientRepository as ProfileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.receiveAsFlow
import app.chat.model.UserProfile
import settings.GetFrontendParamsUseCase
import app.text.CommonHelpers

public final class ProfileViewModel(savedStateHandle: SavedStateHandle, repository: ProfileRepository, getFrontendParams: GetFrontendParamsUseCase, getUserInfo: GetUserInfoUseCase) : BaseViewModel() {
    public var eventsJob: Job? = null
        private set
    /**
     * Set before a load is launched and reset by setReady or by the second lambda given to
     * launchSafely; while it is true, further LoadMore events are dropped.
     */
    public var isLoading: Boolean = false
    public val repository: ProfileRepository
    public val state: MutableStateFlow<InterlocutorStateUi>
    public val stateFlow: StateFlow<InterlocutorStateUi>
    public val userId: String?
    public var viewModelFullyInitialized: Boolean

    init {
        this.repository = repository
        val eventChannel = Channel<Any>(Channel.BUFFERED)
        eventChannel.receiveAsFlow()
        val mutableStateOf: MutableStateFlow<InterlocutorStateUi> = MutableStateFlow(
            InterlocutorStateUi(false, false, false, true,
                R.drawable.ic_bookmark_border)
        )
        this.state = mutableStateOf
        this.stateFlow = mutableStateOf.asStateFlow()
        this.userId = savedStateHandle.get<String>("userid")
        // Starts true so the first LoadMore is accepted; setReady later stores whether more pages
        // exist.
        this.viewModelFullyInitialized = true
        val previousJob: Job? = this.eventsJob
        if (previousJob != null) {
            previousJob.cancel(null)
        }
        val frontendParamsFlow = FrontendParamsFlows.observe(getFrontendParams)
        val userInfoFlow = CommonHelpers.userProfileFlowFor(getUserInfo)
        val combined = combine(frontendParamsFlow, userInfoFlow,
            ProfileSyncCoroutine(this, null, 0) as suspend (Any?, Any?) -> Unit)
        val guarded = combined.catch(LoadFailureHandler(3, null, 0) as suspend FlowCollector<Unit>.(Throwable) -> Unit)
        // launchIn ties the collection to viewModelScope, so it ends when the view model is
        // cleared; flowOn moves the upstream flows and the combine step onto IO.
        this.eventsJob = guarded.flowOn(Dispatchers.IO).launchIn(viewModelScope)
    }

    // The older page was loaded: hasMore says whether another LoadMore may ask for more.
    public fun setReady(hasMore: Boolean) {
        this.viewModelFullyInitialized = hasMore
        this.isLoading = false
    }

    public fun dispatch(event: ProfileEvent) {
        if (event is LoadMore) {
            // Events that arrive while a load runs, or after setReady(false), are ignored, not
            // queued.
            if (this.viewModelFullyInitialized && !this.isLoading) {
                this.isLoading = true
                viewModelScope.launchSafely(Dispatchers.Default,
                    { loadOlderMessages(this@ProfileViewModel) }, { isLoading = false })
            }
        } else {
            if (event !is ToggleEvent) {
                throw NoWhenBranchMatchedException()
            }
            val flow = this.state
            // The target is fixed by this first read: false gives visible true with the filled
            // icon, true gives false with the border icon, and a compareAndSet retry applies that
            // same target to the newer value.
            val checked = flow.value.isDisclaimerDescriptionVisible
            val newChecked = !checked
            val iconRes = if (!checked) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark_border
            do {
                val value = flow.value
            } while (!flow.compareAndSet(value, InterlocutorStateUi.copy(value, false, false, false, newChecked, iconRes, 7)))
        }
    }
}
