/*
 * Immutable record of a result plus four optional fields that default to null; toString prints
 * each field under its own label.
 */
package Sc

internal data class w_2(
    @JvmField val a: Any?,
    @JvmField val b: k? = null,
    @JvmField val c: Function3<*, *, *, *>? = null,
    @JvmField val d: Any? = null,
    @JvmField val e: Throwable? = null
)
{
    override fun toString(): String =
        "CompletedContinuation(result=" + a + ", cancelHandler=" + b + ", onCancellation=" + c +
            ", idempotentResume=" + d + ", cancelCause=" + e + ")"
}
