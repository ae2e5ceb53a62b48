/*
 * Turns incoming events into view model updates, with kind selecting the handler and the receiver
 * type. Kind 0 sends a dismiss effect to the confirmed-email view model, kind 1 forwards a
 * throwable, and kinds 2, 3 and others drive EmailViewModel. EmailViewModel is driven through its
 * action channel, its isChangeEmail flag, and two delegates that log each action and launch
 * network requests on Dispatchers.IO. Validation errors are written into the change-email
 * delegate's state rather than thrown.
 */
package app.confirmedemail

import Sc.n0_2
import android.util.Patterns
import app.confirmemail.ConfirmEmailAction
import app.confirmemail.ConfirmEmailCallback
import app.confirmemail.ConfirmEmailDone
import app.confirmemail.ConfirmEmailEvent
import app.confirmemail.ResendEmailDone
import app.confirmemail.ResendEmailFailed
import app.confirmemail.ResendEmailRequest
import app.request.launchRequest
import app.ui.ChangeEmailAction
import app.ui.ChangeEmailCallback
import app.ui.ChangeEmailEvent
import app.ui.ChangeEmailRequest
import app.ui.ChangeEmailSuccess
import app.ui.ClearError
import app.ui.RequestCallback
import app.ui.SubmitEmail
import com.dalralin.android.R
import com.dalralin.android.feature.presentation.email.DismissEmailAction
import com.dalralin.android.feature.presentation.email.EmailBaseAction
import com.dalralin.android.feature.presentation.email.EmailDefaultHandler
import com.dalralin.android.feature.presentation.email.EmailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update

class EventDispatcher(
    private val kind: Int,
    private val receiver: Any,
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        when (kind) {
            0 -> {
                val viewEffect = event as ConfirmedEmailEvent
                val purchase = receiver as ConfirmEmailViewModel
                // trySend returns at once without suspending, so this works from a plain,
                // non-suspending callback.
                purchase.channel.trySend(DispatchingLambda)
            }
            1 -> handleCallbackAdapter(event as Throwable, receiver as n0_2)
            2 -> handleCallbackAdapter(
                event as EmailBaseAction,
                receiver as EmailViewModel,
            )
            // Change-email events are passed straight to the activity's action channel without
            // inspection.
            3 -> (receiver as EmailViewModel).actionChannel.trySend(event as ChangeEmailEvent)
            else -> handleCallbackAdapter(event as ConfirmEmailEvent, receiver as EmailViewModel)
        }
    }

    private fun handleCallbackAdapter(
        event: ConfirmEmailEvent,
        receiver: EmailViewModel,
    ) {
        when (event) {
            is ConfirmEmailDone -> {
                // A finished confirmation flips isChangeEmail instead of reaching the activity.
                // Every other confirm-email event is forwarded on actionChannel.
                receiver.isChangeEmail.value = true
            }
            else -> receiver.actionChannel.trySend(event)
        }
    }

    private fun handleCallbackAdapter(
        event: EmailBaseAction,
        receiver: EmailViewModel,
    ) {
        when (event) {
            is DismissEmailAction -> {
                // Dismissal is turned into EmailDefaultHandler, which the activity side answers by
                // finishing.
                receiver.actionChannel.trySend(EmailDefaultHandler)
            }

            is com.dalralin.android.feature.presentation.email.ChangeEmailAction -> {
                receiver.restartStateCollection()
            }

            is ConfirmEmailAction -> {
                val delegate = receiver.confirmEmailDelegate
                delegate.analytics.logAction(event)
                when {
                    // A ResendEmailDone is relabelled as ConfirmEmailDone through the delegate's
                    // onEvent.
                    event is ResendEmailDone -> {
                        delegate.onEvent(ConfirmEmailDone)
                    }
                    event is ResendEmailFailed -> {
                        val email = event.email
                        // The request is only sent when there is an address to send to.
                        if (!email.isNullOrEmpty()) {
                            // Each request is paired with a RequestCallback and two
                            // ConfirmEmailCallback instances, numbered 0 and 1.
                            delegate.launchRequest(
                                Dispatchers.IO,
                                ResendEmailRequest(delegate, event, null),
                                RequestCallback(delegate, 2),
                                ConfirmEmailCallback(delegate, 0),
                                ConfirmEmailCallback(delegate, 1),
                            )
                        }
                    }
                }
            }

            is ChangeEmailAction -> {
                val delegate = receiver.changeEmailDelegate
                delegate.analytics.logAction(event)
                val state = delegate.state
                if (event is SubmitEmail) {
                    delegate.onEvent(ChangeEmailSuccess)
                    if (!Patterns.EMAIL_ADDRESS.matcher(event.email).matches()) {
                        state.update { it.copy(error = R.string.error_invalid_email) }
                    } else {
                        delegate.launchRequest(
                            Dispatchers.IO,
                            ChangeEmailRequest(delegate, event, null),
                            RequestCallback(delegate, 0),
                            ChangeEmailCallback(delegate, 0),
                            ChangeEmailCallback(delegate, 1),
                        )
                    }
                } else if (event is ClearError && state.value.error != null) {
                    state.update { it.copy(error = null) }
                }
            }
        }
    }

    private fun handleCallbackAdapter(
        event: Throwable,
        receiver: n0_2,
    ) {
        receiver.k(event)
    }
}
