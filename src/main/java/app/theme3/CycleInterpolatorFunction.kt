package app.theme3

import kotlin.math.PI
import kotlin.math.sin

/**
 * For 0.25 yields 1, for 0.75 yields -1; integer parts are dropped.
 */
object CycleInterpolatorFunction : (Float) -> Float {
    // one sine period per unit of input
    override fun invoke(fraction: Float) = sin(fraction * 1 % 1f * (2 * PI)).toFloat()
}
