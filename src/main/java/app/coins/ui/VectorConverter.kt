/*
 * Puts many one-argument callbacks in one class, with invoke choosing the callback by kind. Kinds
 * 13 to 28 and the else branch convert Compose values to AnimationVectors and back. Kinds 13 and
 * 14 build a one-dimensional vector from a Float or an Int, and kind 15 turns it back into an Int.
 * The remaining pairs are 16/17 Dp, 18/19 DpOffset, 20/21 Size, 22/23 Offset, 24/25 IntOffset,
 * 26/27 IntSize, and 28 with else for Rect. The lower kinds log errors, run callbacks, or read and
 * test values.
 */
package app.coins.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.TransitionKt
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.datastore.preferences.core.emptyPreferences
import app.logging.Logger

// Shared function object; [kind] selects which conversion or callback it performs.
class VectorConverter(private val kind: Int) : Function1<Any?, Any?> {

    /**
     * Branches that use as throw when arg has another type. Kind 7 uses as? and returns null
     * instead, and kinds 3 and 4 only test arg.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // Adds six placeholder rows to the lazy list and returns Unit.
            0 -> {
                (arg as LazyListScope).items(6) { CoinPackagePlaceholder() }
                Unit
            }
            // Returns the item's id; for example, any Header gives "Header".
            1 -> (arg as Identifiable).id
            2 -> (arg as Sequence<*>).iterator()
            3 -> arg is io.bidmachine.analytics.internal.h.a_2
            4 -> arg == null
            // Kinds 5, 6 and 8 log the Throwable with a fixed message and return Unit, which fits
            // the Any? result.
            5 -> {
                Logger.error(arg as Throwable, "Could not load next page")
                Unit
            }
            6 -> {
                Logger.error(arg as Throwable, "Could not hide verify email banner")
                Unit
            }
            7 -> arg as? Sc.z_2
            8 -> {
                Logger.error(arg as Throwable, "Could not hide verify email banner")
                Unit
            }
            // Ignores arg and returns an empty Preferences.
            9 -> emptyPreferences()
            10 -> Unit
            11 -> {
                val state = arg as SeekableTransitionState<*>
                @Suppress("UNCHECKED_CAST")
                val onChanged = TransitionKt.a as (SeekableTransitionState<*>) -> Unit
                ((TransitionKt.b as Lazy<*>).value as SnapshotStateObserver).observeReads(state, onChanged) {}
                Unit
            }
            12 -> {
                (arg as Function0<*>).invoke()
                Unit
            }
            13 -> AnimationVector1D(arg as Float)
            // Int to Float loses precision above 2^24; for example, 16777217 becomes 16777216.0.
            14 -> AnimationVector1D((arg as Int).toFloat())
            // toInt truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
            15 -> (arg as AnimationVector1D).value.toInt()
            16 -> AnimationVector1D((arg as Dp).value)
            17 -> Dp((arg as AnimationVector1D).value)
            18 -> {
                val offset = arg as DpOffset
                AnimationVector2D(offset.x.value, offset.y.value)
            }
            19 -> {
                val vector = arg as AnimationVector2D
                DpOffset(Dp(vector.v1), Dp(vector.v2))
            }
            20 -> {
                val size = arg as Size
                AnimationVector2D(size.width, size.height)
            }
            21 -> {
                val vector = arg as AnimationVector2D
                Size(vector.v1, vector.v2)
            }
            22 -> {
                val offset = arg as Offset
                AnimationVector2D(offset.x, offset.y)
            }
            23 -> {
                val vector = arg as AnimationVector2D
                Offset(vector.v1, vector.v2)
            }
            24 -> {
                val offset = arg as IntOffset
                AnimationVector2D(offset.x.toFloat(), offset.y.toFloat())
            }
            25 -> {
                val vector = arg as AnimationVector2D
                // Math.round on a Float rounds half up, so 1.5 gives 2 and -1.5 gives -1.
                IntOffset(Math.round(vector.v1), Math.round(vector.v2))
            }
            26 -> {
                val size = arg as IntSize
                AnimationVector2D(size.width.toFloat(), size.height.toFloat())
            }
            27 -> {
                // A vector of (-3.2, 4.6) rounds to (-3, 5), which then becomes IntSize(0, 5).
                val vector = arg as AnimationVector2D
                // Sizes cannot be negative
                IntSize(Math.round(vector.v1).coerceAtLeast(0), Math.round(vector.v2).coerceAtLeast(0))
            }
            28 -> {
                val rect = arg as Rect
                // Stores left, top, right and bottom in v1 to v4, and the else branch reads them
                // back in the same order.
                AnimationVector4D(rect.left, rect.top, rect.right, rect.bottom)
            }
            else -> {
                // Runs for every kind not matched above, so any unlisted kind is treated as the
                // Rect conversion.
                val vector = arg as AnimationVector4D
                Rect(vector.v1, vector.v2, vector.v3, vector.v4)
            }
        }
    }
}
