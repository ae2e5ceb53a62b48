package io.bidmachine.analytics.internal.util

import kotlin.text.toFloatOrNull as parseFloatOrNull

/**
 * Converts a number, or a string holding one, to Float; anything else gives null.
 */
internal fun Any?.toFloatOrNull(): Float? = when (this) {
    is Number -> this.toFloat()
    is String -> try {
        // For example, "1.5" gives 1.5f and "abc" gives null. Large Long values lose precision as
        // Float.
        this.parseFloatOrNull()
    } catch (e: NumberFormatException) {
        null
    }
    else -> null
}
