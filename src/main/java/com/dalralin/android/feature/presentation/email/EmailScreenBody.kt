package com.dalralin.android.feature.presentation.email

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.model.StringResWrapper
import auth.confirmemail.ResendLinkEvent
import com.dalralin.android.R
import theme.AppTheme

/**
 * The screen's content: the account's address with the resend button, or, on the change screen,
 * a field for the new address with its error and the send button.
 */
@Composable
internal fun EmailScreenBody(
    modifier: Modifier,
    state: EmailStateUi,
    onEvent: (EmailBaseAction) -> Unit,
) {
    Column(modifier = modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Text(text = state.email ?: "", color = AppTheme.colors.onBackground)
        if (state.screenType == EmailMode.CONFIRM_EMAIL) {
            Button(
                onClick = { onEvent(ResendLinkEvent(state.email ?: "")) },
                enabled = state.isResendLinkButtonEnabled,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            ) {
                Text(text = resolve(state.resendLinkButtonTitle))
            }
        } else {
            var email by remember { mutableStateOf("") }
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                enabled = state.isEmailInputEnabled,
                label = { Text(text = resolve(state.emailHint)) },
                isError = state.changeEmailState.emailErrorResId != null,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            )
            state.changeEmailState.emailErrorResId?.let { Text(text = stringResource(it), color = AppTheme.colors.error) }
            Button(
                onClick = { onEvent(ResendLinkEvent(email)) },
                enabled = state.changeEmailState.isSaveButtonEnabled && email.isNotBlank(),
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            ) {
                Text(text = stringResource(R.string.btn_resend_confirm_link))
            }
        }
    }
}

@Composable
private fun resolve(text: StringResWrapper): String =
    stringResource(text.resId, *(text.params ?: emptyList()).toTypedArray())
