/*
 * Acts as a draw callback or a layout callback on one shared state, chosen by mode. Modes 0 and 1
 * draw the content only while the state holds true and skip drawing otherwise. Other modes store
 * the received LayoutCoordinates in that same state. The drawing modes need a Boolean there,
 * because a null or any other value fails the cast.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LayoutCoordinates

class VisibilityDrawer(
    val visibleState: MutableState<Any?>,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val drawScope = value as ContentDrawScope
                if (!(visibleState.value as Boolean)) return
                drawScope.drawContent()
            }

            1 -> {
                val drawScope = value as ContentDrawScope
                if (!(visibleState.value as Boolean)) return
                drawScope.drawContent()
            }

            else -> {
                // Stores the latest layout coordinates
                visibleState.value = value as LayoutCoordinates
            }
        }
    }
}
