/*
 * Renders the change-email screen as one stateless-to-the-caller composable: a title, a
 * description naming the current address, an email input, and a bottom-pinned Save button. The
 * caller supplies the current email, the enabled flags, an optional error string resource and the
 * input label, and receives user intent through onEvent. The typed text lives only in local
 * remembered state. Save is enabled only when that text passes the local checks, and pressing it
 * sends a SubmitEmailAction with the text. On first composition the screen sends
 * StoreCacheParamsAction once.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.chat.model.StringResWrapper
import app.text.resolveText
import theme.AppTheme

@Composable
fun ChangeEmailContent(
    email: String?,
    isSaveButtonEnabled: Boolean,
    emailErrorResId: Int?,
    isEmailInputEnabled: Boolean,
    emailHint: StringResWrapper,
    onEvent: (ChangeEmailAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The typed text starts empty and survives recomposition, but is not keyed to email, so a new
    // email from the caller does not reset it.
    var username by remember { mutableStateOf("") }
    val isSaveEnabled by remember(isSaveButtonEnabled, email, username) {
        derivedStateOf { isSaveButtonEnabled && username.isNotBlank() && username != email }
    }
    Column(
        modifier = modifier.fillMaxSize().background(color = Color.White).padding(horizontal = 16.dp).padding(bottom = 30.dp),
    ) {

        Text(
            text = stringResource(R.string.change_mail_title),
            modifier = Modifier.padding(top = 22.dp).align(Alignment.CenterHorizontally),
            color = AppTheme.colors.onBackground,
            style = AppTheme.typography.titleLarge,
        )

        Text(
            text = stringResource(R.string.change_main_description, email.orEmpty()),
            modifier = Modifier.padding(top = 22.dp),
            color = AppTheme.colors.onBackground,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.bodyLarge,
        )

        OutlinedTextField(
            value = if (isEmailInputEnabled) username else "",
            onValueChange = { username = it },
            modifier = Modifier.padding(top = 50.dp).fillMaxWidth(),
            enabled = isEmailInputEnabled,
            textStyle = AppTheme.typography.bodyLarge,
            label = { Text(text = resolveText(emailHint)) },
            supportingText = { emailErrorResId?.let { Text(stringResource(it)) } },
            isError = emailErrorResId != null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            singleLine = true,
            shape = RoundedCornerShape(18.dp),
            colors = OutlinedTextFieldDefaults.colors(
                errorTextColor = AppTheme.colors.error,
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                disabledContainerColor = Color.White,
                errorContainerColor = Color.White,
                cursorColor = AppTheme.colors.primary,
                focusedBorderColor = AppTheme.colors.primary,
                unfocusedBorderColor = AppTheme.colors.outline,
                errorBorderColor = AppTheme.colors.error,
            ),
        )

        // Takes all leftover height in the full-size column, pushing the button to the bottom.
        Spacer(Modifier.weight(1f, true))

        Button(
            onClick = {
                onEvent(SubmitEmailAction(email = username))
            },
            modifier = Modifier.padding(bottom = 90.dp).fillMaxWidth().height (51.dp),
            enabled = isSaveEnabled,
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppTheme.colors.primary,
                disabledContainerColor = AppTheme.colors.surfaceVariant,
            ),
        ) {
            // The button label reuses the screen title string.
            Text(text = stringResource(R.string.change_mail_title),)
        }
    }

    // The Unit key makes this run once when the composable enters composition, not on later
    // recompositions.
    LaunchedEffect(Unit) {
        onEvent(StoreCacheParamsAction())
    }
}
