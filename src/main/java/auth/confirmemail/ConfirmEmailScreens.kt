/*
 * Renders the email confirmation screen as a full-size white column: a title, an illustration,
 * explanatory texts and the address. A weighted spacer then pushes the resend button and the
 * change-email label to the bottom. The caller supplies the address string, the button's enabled
 * state and its title. Every user action leaves only through onEvent: the button sends
 * ResendLinkEvent carrying the shown address, the label sends ChangeEmailAction.INSTANCE, and
 * ConfirmEmailShown is reported once when the screen enters composition.
 */
package auth.confirmemail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.model.StringResWrapper
import com.dalralin.android.R
import com.dalralin.android.feature.presentation.email.ChangeEmailAction
import com.dalralin.android.feature.presentation.email.EmailBaseAction
import theme.AppTheme

/**
 * The string parameter onClick is not a callback: it is both the address displayed under the
 * send-link text and the address carried by ResendLinkEvent.
 */
@Composable
fun ConfirmEmailContent(
    onClick: String?, enabled: Boolean, resendLinkButtonTitle: StringResWrapper,
    onEvent: (EmailBaseAction) -> Unit, modifier: Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White, RectangleShape)
            .padding(start = 16.dp, end = 16.dp, bottom = 30.dp)
    ) {
        Text(
            text = stringResource(R.string.confirm_email_title),
            modifier = Modifier.padding(top = 22.dp).align(Alignment.CenterHorizontally),
            color = AppTheme.colors.onBackground,
            style = AppTheme.typography.headlineSmall
        )
        Image(
            painter = painterResource(R.drawable.ic_confirm_email),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 25.dp)
        )
        Text(
            text = stringResource(R.string.send_confirmation_link),
            modifier = Modifier.padding(top = 22.dp),
            color = AppTheme.colors.onBackground,
            style = AppTheme.typography.bodyLarge
        )
        // A null onClick shows an empty line rather than hiding the text, so the spacing below
        // stays the same.
        Text(
            text = onClick ?: "",
            modifier = Modifier.padding(top = 14.dp),
            color = AppTheme.colors.onBackground,
            style = AppTheme.typography.titleMedium
        )
        Text(
            text = stringResource(R.string.confirm_email_message),
            modifier = Modifier.padding(top = 42.dp),
            color = AppTheme.colors.onBackground,
            style = AppTheme.typography.bodyLarge
        )
        // Weight 1f gives this spacer all the height left over, so the button and label sit at the
        // bottom whatever the text lengths are.
        Spacer(Modifier.weight(1f))
        val containerColor = AppTheme.colors.primary
        val disabledContainerColor = AppTheme.colors.surfaceVariant
        // The lambda is remembered with onEvent and onClick as keys, so it is rebuilt when either
        // changes and never sends a stale address. A null onClick resends with an empty string.
        Button(
            onClick = remember(onEvent, onClick) { { onEvent(ResendLinkEvent(onClick ?: "")) } },
            modifier = Modifier.padding(bottom = 40.dp).fillMaxWidth().height(51.dp),
            enabled = enabled,
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                disabledContainerColor = disabledContainerColor
            )
        ) {
            ResendButtonLambda(resendLinkButtonTitle)
        }
        // This label has no enabled flag, so change-email events are sent even while the resend
        // button is disabled.
        Text(
            text = stringResource(R.string.your_email_label),
            modifier = Modifier.clickable(onClick = remember(onEvent) { { onEvent(ChangeEmailAction.INSTANCE) } }),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.bodySmall
        )
    }
    // Keying on Unit runs this once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        onEvent(ConfirmEmailShown())
    }
}
