/*
 * Draws the content of the confirmed-email dialog as one centred column: an icon, a title, a
 * message that includes the granted coin count from state, and an OK button. The button is the
 * only interactive element. Clicking it sends the single ConfirmedEmailDismissAction instance
 * through dispatchEvent. The screen holds no state of its own; everything it shows comes from
 * state and theme values.
 */
package app.confirmedemail

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppTheme
import com.dalralin.android.R

@Composable
fun ConfirmedEmailScreen(
    state: ConfirmedEmailStateUi,
    dispatchEvent: (ConfirmedEmailDismissAction) -> Unit,
) {
    // Remembered without keys, so the wrapper is built on the first composition and keeps calling
    // the dispatchEvent captured then. Passing a different function later has no effect until the
    // screen leaves and re-enters composition.
    val onEvent: (ConfirmedEmailDismissAction) -> Unit = remember { { dispatchEvent(it) } }

    // One colour is shared by the icon's circular backdrop and the button's container, so the two
    // always match.
    val backgroundColor = AppTheme.colors.background
    val shape = RoundedCornerShape(8.dp)

    // The background is applied before padding, so the 8dp rounded surface fills the full width
    // and the 30dp padding sits inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface, shape)
            .padding(all = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Background comes before size in the chain, but both apply to the same 100dp bounds, so
        // the circle exactly frames the cropped icon. A null contentDescription leaves the image
        // out of accessibility announcements.
        Image(
            painter = painterResource(id = R.drawable.ic_redeem),
            contentDescription = null,
            modifier = Modifier
                .background(backgroundColor, CircleShape)
                .size(100.dp),
            contentScale = ContentScale.Crop,
        )
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(id = R.string.email_confirmed_title),
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.titleLarge
        )
        // The coins granted are inserted into the message string, so the resource must carry one
        // format argument.
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(
                id = R.string.email_confirmed_message,
                state.coins
            ),
            color = AppTheme.colors.secondary,
            style = AppTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        // The click lambda is remembered, so recomposition keeps the same instance. It routes
        // through onEvent, not dispatchEvent, so it uses the function captured on the first
        // composition.
        Button(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(50.dp),
            onClick = remember { { onEvent(ConfirmedEmailDismissAction.INSTANCE) } },
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(containerColor = backgroundColor, contentColor = AppTheme.colors.onBackground),
        ) {
            // Label colour comes from the contentColor given to buttonColors, not from the Text
            // itself.
            Text(text = stringResource(R.string.dialog_ok))
        }
    }
}
