/*
 * Pairs a transition key value with a callback, where equality and hashing depend only on the key,
 * so two instances with different callbacks compare equal.
 */
package app.chat.ui

import app.keys.TransitionKeyValue
import kotlin.jvm.functions.Function0

class TransitionKey(
    val key: TransitionKeyValue,
    val function: Function0<*>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != TransitionKey::class.java) return false
        other as TransitionKey
        if (key != other.key) return false
        return true
    }

    override fun hashCode(): Int = key.hashCode()
}
