/*
 * Turns chosen bytes of a Long into lowercase ASCII hex, written straight into a byte array.
 */
package com.bumptech.glide

/** Hex digits of a Long's bytes, as Uuid.toString writes them. */
internal object HexEncoding {
    private const val DIGITS = "0123456789abcdef"

    /** Writes bytes startIndex until endIndex of value (most significant first) as two digits each, from destOffset on. */
    fun writeHexDigits(value: Long, destOffset: Int, startIndex: Int, endIndex: Int, dest: ByteArray) {
        var offset = destOffset
        for (i in startIndex until endIndex) {
            // Bytes are counted from the top: value 0x0123456789ABCDEF with startIndex 0 and
            // endIndex 2 writes 0, 1, 2, 3.
            val b = (value ushr ((7 - i) * 8)).toInt() and 0xFF
            dest[offset++] = DIGITS[b ushr 4].code.toByte()
            dest[offset++] = DIGITS[b and 0xF].code.toByte()
        }
    }
}
