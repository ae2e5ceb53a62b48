/*
 * Declared as a fun interface, so callers can pass a lambda that takes the line as the listener.
 */
package app.ads5

/** Receives each line AdapterLog writes, with its time stamp. */
fun interface LogListener {
    fun onLog(text: String)
}
