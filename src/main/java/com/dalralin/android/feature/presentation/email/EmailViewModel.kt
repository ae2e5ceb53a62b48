/*
 * Holds the email screen's state and merges into it, on a background dispatcher, the user profile,
 * both sub-updates' states, timer streams and a change-mode flag. dispatchEvent handles some
 * events itself: it restarts that merge, sends a link or switches the mode. Other events, like the
 * sub-updates' actions, go to a buffered channel that the activity reads. Properties initialize
 * top to bottom, so the init block must stay below everything it reads.
 */
package com.dalralin.android.feature.presentation.email

import android.util.Patterns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ads.DispatchHandler
import app.chat.model.StringResWrapper
import app.chat.model.UserProfile
import app.di.ApiProvider as ChangeEmailViewModelFactory
import app.di.AuthProvider as ConfirmEmailViewModelFactory
import app.di.SessionStore
import app.flags.Analytics
import app.media2.MediaHelper
import app.ui.ChangeEmailStateUi
import com.dalralin.android.CuApplication
import com.dalralin.android.R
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
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import app.confirmemail.ConfirmEmailTimeMediator
import auth.confirmemail.ResendLinkEvent
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.presentation.products.onLoadDataError

class EmailViewModel(
    savedStateHandle: SavedStateHandle,
    confirmEmailUpdateFactory: ConfirmEmailViewModelFactory,
    changeEmailUpdateFactory: ChangeEmailViewModelFactory,
    val analytics: Analytics,
    val confirmEmailTimeMediator: ConfirmEmailTimeMediator,
    val navigationHelper: DispatchHandler,
    mediaHelper: MediaHelper
) : BaseViewModel() {

    /**
     * Buffered, so trySend never suspends; when the buffer is full trySend fails and that action
     * is not delivered, and receiveAsFlow hands each action to only one collector.
     */
    val actionChannel = Channel<EmailBaseAction>(Channel.BUFFERED)
    private val actionFlow: Flow<EmailBaseAction> = actionChannel.receiveAsFlow()

    /**
     * Starts loading with the resend button off until collection starts; the unnamed arguments
     * bind by position, so they must follow EmailStateUi's constructor order.
     */
    internal val uiState = MutableStateFlow(
        EmailStateUi(
            isResendLinkButtonEnabled = false,
            resendLinkButtonTitle = StringResWrapper(R.string.btn_resend_confirm_link, null),
            null,
            isLoading = true,
            false,
            // A confirmed address or one on the app's own domain opens the change-email screen
            screenType = run {
                val profile = SessionStore.getInstance().profile as UserProfile?
                val email = profile?.email
                // A blank or missing address never counts as on the app domain; otherwise any
                // address ending in "@" plus CuApplication.emailDomain matches, in any letter
                // case.
                val isAppDomainEmail = if (!email.isNullOrBlank()) {
                    email.endsWith("@" + CuApplication.emailDomain, ignoreCase = true)
                } else {
                    false
                }
                // Example: with no profile, null != true is true and the domain check is false, so
                // CONFIRM_EMAIL; an unconfirmed address on the app domain gives CHANGE_EMAIL.
                if (profile?.isEmailConfirmed != true && !isAppDomainEmail) {
                    EmailMode.CONFIRM_EMAIL
                } else {
                    EmailMode.CHANGE_EMAIL
                }
            },
            ChangeEmailStateUi(),
            false,
            emailHint = StringResWrapper(R.string.auth_reg_email_hint, null)
        )
    )
    internal val readOnlyUiState: StateFlow<EmailStateUi> = uiState.asStateFlow()

    /**
     * Both sub-updates get the same reward-coin extra, null when the saved state lacks it, and
     * send their actions back through the handlers below.
     */
    private val confirmEmailUpdate = confirmEmailUpdateFactory.create(
        viewModelScope,
        savedStateHandle.get<Int>("EXTRA_REWARD_COINS"),
        ::confirmEmailActionHandler
    )

    private val changeEmailUpdate = changeEmailUpdateFactory.create(
        viewModelScope,
        savedStateHandle.get<Int>("EXTRA_REWARD_COINS"),
        ::changeEmailActionHandler
    )

    /**
     * Seeded from the initial screen type; in this class it is only ever set to true, and each
     * change re-runs the combiner.
     */
    private val isChangeEmail = MutableStateFlow(uiState.value.screenType == EmailMode.CHANGE_EMAIL)
    private var collectJob: Job? = null

    init {
        restartStateCollection()
    }

    fun restartStateCollection() {
        // Cancels any earlier collection first so two never write the state at once; runs from
        // init and on a fatal UI error.
        collectJob?.cancel()
        // combine waits until all five sources have emitted once, then runs the combiner on every
        // change. catch hands an upstream error to onLoadDataError and ends this collection.
        // flowOn moves the work above it to Dispatchers.Default.
        collectJob = combine(
            navigationHelper.userProfileFlowFor() as Flow<UserProfile?>,
            confirmEmailUpdate.uiState,
            changeEmailUpdate.uiState,
            confirmEmailTimeMediator.deferTimerStreams(),
            isChangeEmail,
            this::EmailStateCombiner
        ).onStart(
            ConfirmEmailStateUpdater(this)
        ).onEach(::loadProductsCoroutineResult)
            .catch { onLoadDataError(it, this@EmailViewModel) }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }

    /** The one-off actions for the activity, each delivered once. */
    val userAction: Flow<EmailBaseAction> get() = actionFlow

    /** Takes an event of the screen and hands it on to the activity. */
    fun dispatchEvent(event: EmailBaseAction) {
        // Compared by identity, so only these exact instances match; any event not handled here
        // goes on to the activity.
        if (event === EmailBaseAction.FatalEmailUiError) {
            restartStateCollection()
        } else if (event is ResendLinkEvent) {
            resendLink(event)
        } else if (event === ChangeEmailAction.INSTANCE) {
            // The confirm form's link turns the screen into the change form.
            isChangeEmail.value = true
        } else {
            actionChannel.trySend(event)
        }
    }

    /**
     * The app's own address check refuses an invalid address with an error and sends nothing;
     * a valid one is sent to the server, which mails the link, and the resend cooldown starts.
     */
    private fun resendLink(event: ResendLinkEvent) {
        // An address failing Android's pattern gets an error on the change form, and no request is
        // sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(event.email).matches()) {
            uiState.update { it.copy(changeEmailState = it.changeEmailState.copy(emailErrorResId = R.string.error_invalid_email)) }
            return
        }
        uiState.update { it.copy(changeEmailState = it.changeEmailState.copy(emailErrorResId = null)) }
        viewModelScope.launch {
            // The countdown starts only when the call succeeds and the response reports success; a
            // failed call leaves the cooldown off.
            confirmEmailUpdate.repository.resendConfirmationEmail(event.email, confirmEmailUpdate.accountId)
                .onSuccess { if (it.success) confirmEmailTimeMediator.startCountdown() }
        }
    }

    private fun confirmEmailActionHandler(action: EmailBaseAction) {
        actionChannel.trySend(action)
    }

    private fun changeEmailActionHandler(action: EmailBaseAction) {
        actionChannel.trySend(action)
    }

    /** The combiner already wrote the state; each combined result only marks that it was applied. */
    private fun loadProductsCoroutineResult(result: Unit) = result
}
