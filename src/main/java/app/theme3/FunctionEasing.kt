/*
 * Adapts a Float-to-Float function into a Compose Easing. Equality and hash code follow the
 * wrapped function, so two wrappers of the same function compare equal.
 */
package app.theme3

import androidx.compose.animation.core.Easing

import kotlin.jvm.internal.FunctionAdapter

internal class FunctionEasing(private val function: (Float) -> Float) : Easing, FunctionAdapter {
    override fun transform(fraction: Float): Float {
        return function(fraction)
    }
    /**
     * Accepts any Easing that is also a FunctionAdapter and compares the delegates.
     */
    override fun equals(other: Any?): Boolean {
        return other is Easing &&
                other is FunctionAdapter &&
                function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
