/*
 * Both fields are mutable, and the no-argument constructor starts them null.
 */
package app.common

/** Holds one value of the application's graph; the mirror factory reads the mirror repository. */
class ValueHolder(@JvmField var value: Any?) {
    constructor() : this(null)

    @JvmField var mirrorRepository: Any? = null
}
