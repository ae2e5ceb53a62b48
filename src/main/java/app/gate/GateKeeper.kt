/*
 * Pairs a name with a boolean value; data-class equality compares both.
 */
package app.gate

internal data class GateKeeper(
    val name: String,
    val value: Boolean
)
