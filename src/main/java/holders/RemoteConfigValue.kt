/*
 * asLong gives 0 for a value from nowhere. For other sources it parses the trimmed text, so " 42 "
 * gives 42 and "abc" throws NumberFormatException.
 */
package holders

/** A remote config value and where it came from: 0 nowhere, 1 the defaults, 2 the active config. */
class RemoteConfigValue(val value: String, val source: Int) {
    fun asLong(): Long = if (source == 0) 0L else value.trim().toLong()
}
