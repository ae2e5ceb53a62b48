/*
 * Accumulates shorts in a growable buffer and snapshots the first size entries into a
 * ShortArrayWrapper.
 */
package app.serial.descriptor

import values.ShortArrayWrapper

internal class ShortArrayBuilder : PrimitiveArrayBuilder() {
    /**
     * Must be assigned before either method runs, or lateinit access throws.
     */
    lateinit var data: ShortArray
    override var size: Int = 0

    public override fun snapshot(): Any = ShortArrayWrapper(data.copyOf(size))

    public override fun ensureCapacity(requiredSize: Int) {
        if (data.size < requiredSize) {
            // Grows to the larger of double and required size: from 10 with 25 required gives 25,
            // with 15 required gives 20.
            val increased = 2 * data.size
            data = data.copyOf(if (requiredSize < increased) increased else requiredSize)
        }
    }
}
