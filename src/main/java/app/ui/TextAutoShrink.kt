/*
 * Reacts to each text layout result. While the text overflows, the font size state shrinks to 90
 * percent, so repeated overflowing layouts go from 20 to 18 to 16.2 sp; once a layout fits,
 * overflowFlag is set to true. Both mode branches behave the same way.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit

class TextAutoShrink(
    val overflowFlag: MutableState<Boolean?>,
    val fontSizeState: MutableState<TextUnit>,
    val mode: Int,
) : (TextLayoutResult) -> Unit {
    override fun invoke(result: TextLayoutResult) {
        when (mode) {
            0 -> {
                if (result.hasVisualOverflow) {
                    fontSizeState.value = fontSizeState.value * 0.90f
                } else {
                    overflowFlag.value = true
                }
            }

            else -> {
                if (result.hasVisualOverflow) {
                    fontSizeState.value = fontSizeState.value * 0.90f
                } else {
                    overflowFlag.value = true
                }
            }
        }
    }
}
