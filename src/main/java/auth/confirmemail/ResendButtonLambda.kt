/*
 * Draws the resend button's title with a font that can shrink to fit. The text starts at 20.sp and
 * stays hidden until the layout callback flips readyToDraw. The layout callback and the draw
 * modifier share the same remembered state objects, and a new font size recomposes the text.
 */
package auth.confirmemail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.chat.model.StringResWrapper
import app.text.resolveText
import theme.AppTheme
import app.ui.TextAutoShrink
import app.ui.VisibilityDrawer

@Composable
fun RowScope.ResendButtonLambda(resendLinkButtonTitle: StringResWrapper) {
    val fontSize = remember { mutableStateOf(20.sp) }
    val readyToDraw = remember { mutableStateOf<Boolean?>(false) }
    // The flag is cast to MutableState<Any?> to fit the drawer's parameter type. Remembering the
    // drawer keeps the same instance, bound to the same flag, across recompositions.
    val modifier = Modifier.drawWithContent(remember { @Suppress("UNCHECKED_CAST") VisibilityDrawer(readyToDraw as MutableState<Any?>, 1) })
    val text = resolveText(resendLinkButtonTitle)
    // Reading fontSize.value here subscribes this composable, so when the callback shrinks the
    // size the text is recomposed with the new style.
    val style = AppTheme.typography.headlineSmall.copy(fontSize = fontSize.value)
    Text(
        text = text,
        modifier = modifier,
        color = AppTheme.colors.onPrimary,
        textAlign = TextAlign.Center,
        softWrap = false,
        maxLines = 2,
        // The layout callback adjusts the font size and the draw flag
        onTextLayout = remember { TextAutoShrink(readyToDraw, fontSize, 1) },
        style = style
    )
}
