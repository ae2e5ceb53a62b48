package com.dalralin.android.feature.presentation.email

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.text.resolveText
import app.ui.ChangeEmailContent
import app.ui.SubmitEmailAction
import auth.confirmemail.ResendLinkEvent
import theme.AppTheme

/**
 * The screen's content: the account's address with the resend button, or, on the change screen,
 * the change form (ChangeEmailContent).
 */
@Composable
internal fun EmailScreenBody(
    modifier: Modifier,
    state: EmailStateUi,
    onEvent: (EmailBaseAction) -> Unit,
) {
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
        Column(modifier = modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            Text(text = state.email ?: "", color = AppTheme.colors.onBackground)
            Button(
                onClick = { onEvent(ResendLinkEvent(state.email ?: "")) },
                enabled = state.isResendLinkButtonEnabled,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            ) {
                Text(text = resolveText(state.resendLinkButtonTitle))
            }
        }
    }
}
