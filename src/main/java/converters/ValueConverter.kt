/*
 * A single-method interface, so a Kotlin lambda can stand in for a converter.
 */
package converters

/** Reads a stored value as one type; null when it is not of that type. */
fun interface ValueConverter {
    fun convert(value: Any?): Any?
}
