/*
 * Picks one of two forms from screenType and passes each its slice of the state. The confirm form
 * gets onEvent unchanged; the change form's events are filtered and translated before they reach
 * it.
 */
package com.dalralin.android.feature.presentation.email

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.ChangeEmailContent
import app.ui.SubmitEmailAction
import auth.confirmemail.ConfirmEmailContent
import auth.confirmemail.ResendLinkEvent

/**
 * The screen's content: the confirm form (ConfirmEmailContent) with the account's address, or,
 * on the change screen, the change form (ChangeEmailContent).
 */
@Composable
internal fun EmailScreenBody(
    modifier: Modifier,
    state: EmailStateUi,
    onEvent: (EmailBaseAction) -> Unit,
) {
    // Any mode other than CONFIRM_EMAIL shows the change form; of its actions only
    // SubmitEmailAction reaches onEvent, as a ResendLinkEvent with the typed address, and the rest
    // are dropped.
    if (state.screenType != EmailMode.CONFIRM_EMAIL) {
        // The change form, whose typed address goes out as a confirmation link to it.
        ChangeEmailContent(
            email = state.email,
            isSaveButtonEnabled = state.changeEmailState.isSaveButtonEnabled,
            emailErrorResId = state.changeEmailState.emailErrorResId,
            isEmailInputEnabled = state.isEmailInputEnabled,
            emailHint = state.emailHint,
            onEvent = { if (it is SubmitEmailAction) onEvent(ResendLinkEvent(it.email)) },
            modifier = modifier,
        )
    } else {
        // The account's address goes in as onClick, and the resend button's enabled state and
        // title come straight from the state.
        ConfirmEmailContent(
            onClick = state.email,
            enabled = state.isResendLinkButtonEnabled,
            resendLinkButtonTitle = state.resendLinkButtonTitle,
            onEvent = onEvent,
            modifier = modifier,
        )
    }
}
