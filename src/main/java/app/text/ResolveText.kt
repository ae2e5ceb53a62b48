package app.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.chat.model.StringResWrapper

/** The text of a string resource with its format arguments, in the current composition's locale. */
@Composable
fun resolveText(text: StringResWrapper): String =
    stringResource(text.resId, *(text.params ?: emptyList()).toTypedArray())
