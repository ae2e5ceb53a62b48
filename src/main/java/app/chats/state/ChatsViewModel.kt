/*
 * Feeds the chats screen. At construction it combines four upstream flows and collects them on a
 * background dispatcher inside viewModelScope; onEvent turns screen events into one-shot results
 * or background calls. Results leave through eventFlow and state through uiState. The banner flow
 * and the hide call below share one preferences key, so a hide shows up in the banner flow's next
 * emission.
 */
package app.chats.state

import androidx.lifecycle.viewModelScope

import app.bundle.DependencyBundle as AttributionListener
import app.ads.DispatchHandler as AdManager
import app.network.NetworkHelper as RequestWrapper
import app.text.CommonHelpers
import app.coroutines.launchSafely
import app.flags.ViewStateFlows.observe
import app.bundle.observe
import flows.asFlow
import remoteconfig.ConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.chat.LoadFailureHandler
import app.di.CoroutineScopes
import app.flags.ViewState
import dialogs.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.datastore.PreferenceStoreHolder
import banner.BannerState
import com.dalralin.android.CuApplication
import java.util.concurrent.TimeUnit

class ChatsViewModel(
    val repository: ViewState,
    installListener: AttributionListener,
    val shownFlags: ShownFlags,
    viewState: ViewState,
    adManager: AdManager,
    requestWrapper: RequestWrapper,
) : BaseViewModel() {

    /**
     * BUFFERED capacity lets trySend queue events without suspending; once the buffer is full,
     * trySend fails and that event is dropped.
     */
    val eventChannel = Channel<ResourceValue>(capacity = Channel.BUFFERED)
    val eventFlow: Flow<ResourceValue> = eventChannel.receiveAsFlow()

    val mutableStateFlow = MutableStateFlow(
        ChatsStateUi(
            0,
            false,
            null,
            false,
            false,
            false
        )
    )
    val uiState: StateFlow<ChatsStateUi> = mutableStateFlow.asStateFlow()

    var job: Job? = null

    init {
        job?.cancel(null)

        val streams = arrayOf(
            installListener.flow(),
            viewState.observe(),
            CommonHelpers.userProfileFlowFor(adManager),
            ConfigRepository().asFlow()
        )

        // combine calls the transform with the latest value of each of the four streams whenever
        // any of them emits, but only after all four have emitted at least once.
        job = combine(streams[0], streams[1], streams[2], streams[3], LoadWelcomeBonusState(this, null) as suspend (Any?, Any?, Any?, Any?) -> Unit)
            .catch(LoadFailureHandler(3, null, 1) as suspend FlowCollector<Unit>.(Throwable) -> Unit)
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }

    fun onEvent(event: SinkMarker) {
        // The first when launches each event's coroutine on CoroutineScopes.mainScope, so
        // cancelling viewModelScope does not cancel it. The second when then does the event's own
        // work.
        when (event) {
            is NullSink -> {
                CoroutineScopes.mainScope.launch {
                    (SendBannerChatClickedEvent(2, null) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
            is DefaultSink -> {
                CoroutineScopes.mainScope.launch {
                    (SendBannerChatCloseEvent(2, null) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
            is IgnoreSink -> {
                CoroutineScopes.mainScope.launch {
                    (SendWelcomeOfferChatsClickedEvent(2, null) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
        }

        when (event) {
            is NullSink -> {
                // Reads the coins from the current state, so before any update it sends 0.
                eventChannel.trySend(IntResource(mutableStateFlow.value.verifyEmailCoins))
            }

            is DefaultSink -> {
                // getOrThrow turns a failed Result back into an exception, which reaches the
                // lambda that takes e.
                viewModelScope.launchSafely(
                    Dispatchers.Default,
                    { repository.load().getOrThrow() },
                    { e -> e.printStackTrace() }
                )
            }

            is IgnoreSink -> {
                eventChannel.trySend(EmptyResource.INSTANCE)
            }
        }
    }
}

/** The time until which the verify-email banner's close button hides it, in the e-mail preferences. */
private val bannerHideEndKey = longPreferencesKey("VERIFY_EMAIL_BANNER_HIDE_END_TIME_MILLIS")

private fun bannerStore() = PreferenceStoreHolder(CuApplication.getInstance(), "EmailPreferences.prefs").dataStore

/**
 * The chats list's verify-email banner: shown while the account's e-mail is unconfirmed, the front
 * params' motivated verification is on and its close has not hidden it; its count is the reward.
 */
fun AttributionListener.flow(): Flow<BannerState> = combine(
    observe(), ConfigRepository().asFlow(), bannerStore().data
) { unconfirmed, config, preferences ->
    val verification = config.frontParams.motivatedVerification
    // A missing key reads as 0, which is never in the future, so the banner stays unhidden until
    // load writes an end time. For example, an end time 1,000 ms ahead hides the banner for that
    // second.
    val hidden = (preferences[bannerHideEndKey] ?: 0L) > System.currentTimeMillis()
    BannerState(unconfirmed != null && verification?.isEnabled == true && !hidden, verification?.rewardAmount ?: 0)
}

/** The banner's close (kind 5): hides it for the front params' cooldown hours (24 without them). */
suspend fun ViewState.load(): Result<Unit> = runCatching {
    // For example, cooldownHours of 2 stores now + 7,200,000 ms. runCatching turns any config or
    // store failure into a failed Result.
    val hours = ConfigRepository().current().frontParams.motivatedVerification?.cooldownHours ?: 24L
    bannerStore().edit { it[bannerHideEndKey] = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(hours) }
    Unit
}

