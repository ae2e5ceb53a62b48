/*
 * A single-method interface, so a Kotlin lambda can implement it.
 */
package app.codec

/** Receives the result of a link, deep link or other event on the main thread. */
fun interface EventListener {
    fun execute(event: Any?)
}
