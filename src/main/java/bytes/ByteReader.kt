/*
 * A reset with an array and a limit rewinds to zero; after that, ints are read or bytes skipped,
 * and bytesLeft counts down toward the limit.
 */
package bytes

/**
 * Reads big-endian values from a byte array up to a limit, keeping its position (the samples of a
 * subtitle track).
 */
class ByteReader {
    var data: ByteArray = ByteArray(0)
        private set
    private var offset = 0
    private var limit = 0

    val position: Int get() = offset

    fun reset(data: ByteArray, limit: Int) {
        this.data = data
        this.limit = limit
        offset = 0
    }

    fun setPosition(position: Int) {
        // A negative skip, or one past limit, throws IllegalArgumentException and leaves offset
        // unchanged.
        require(position in 0..limit) { "position $position outside 0..$limit" }
        offset = position
    }

    fun bytesLeft(): Int = limit - offset

    fun readInt(): Int {
        val d = data
        val p = offset
        offset += 4
        // Each byte is masked to 0..255 before shifting, so the bytes 00 00 01 02 give 258.
        return (d[p].toInt() and 0xFF shl 24) or (d[p + 1].toInt() and 0xFF shl 16) or
            (d[p + 2].toInt() and 0xFF shl 8) or (d[p + 3].toInt() and 0xFF)
    }

    fun skipBytes(count: Int) = setPosition(offset + count)
}
