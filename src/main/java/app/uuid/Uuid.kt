package app.uuid

import com.bumptech.glide.HexEncoding
import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable

class Uuid(
    /**
     * Returns the most-significant 64 bits of the UUID.
     */
    val mostSignificantBits: Long,

    /**
     * Returns the least-significant 64 bits of the UUID.
     */
    val leastSignificantBits: Long
) : Serializable, Comparable<Uuid> {

    // Both halves are compared as unsigned values
    private fun compareTo2(val2: Uuid): Int {
        // Flipping the sign bit maps unsigned order onto signed order. For example, -1L (all ones)
        // becomes Long.MAX_VALUE and sorts last, while 0 becomes Long.MIN_VALUE and sorts first.
        return if (mostSignificantBits != val2.mostSignificantBits) {
            (mostSignificantBits xor Long.MIN_VALUE).compareTo(val2.mostSignificantBits xor Long.MIN_VALUE)
        } else {
            (leastSignificantBits xor Long.MIN_VALUE).compareTo(val2.leastSignificantBits xor Long.MIN_VALUE)
        }
    }

    // Serialization methods

    /**
     * The writeReplace method allows the developer to provide a
     * replacement object that will be serialized instead of the
     * original one. We use this to ensure that the UuidProxy
     * object is used for serialization.
     */
    private fun writeReplace(): Any {
        return UuidProxy().apply {
            this.mostSignificantBits = this@Uuid.mostSignificantBits
            this.leastSignificantBits = this@Uuid.leastSignificantBits
        }
    }

    /**
     * The readObject method is a precautionary measure to ensure that
     * the Uuid is not deserialized directly - instead, the UuidProxy
     * should be the only instance used for deserialization.
     *
     * @param s the stream to read data from in order to restore the object
     */
    @Throws(InvalidObjectException::class)
    private fun readObject(s: ObjectInputStream) {
        throw InvalidObjectException("Deserialization is supported via proxy only")
    }

    /**
     * Compares this UUID with [other], treating each 64-bit half as an
     * unsigned value; the most significant half is compared first.
     *
     * @return -1 if this UUID is less than [other], 1 if it is greater,
     * 0 if both are equal
     */

    // Comparison Operations
    override fun compareTo(other: Uuid): Int {
        return compareTo2(other)
    }

    /**
     * Compares this UUID with the specified object.
     *
     * @param  any
     * The object to which this UUID is to be compared
     *
     * @return  `true` if [any] is a UUID with the same bits, `false` otherwise
     */
    override fun equals(any: Any?): Boolean {
        if (this === any) return true
        if (any !is Uuid) return false
        // Equality depends on the bits only, so it agrees with compareTo returning 0.
        return mostSignificantBits == any.mostSignificantBits && leastSignificantBits == any.leastSignificantBits
    }

    /**
     * Returns a hash code for this UUID.
     * @return  A hash code value for this UUID
     */
    override fun hashCode(): Int {
        // Folds 128 bits into 32: the two halves are xored together, then the upper 32 bits are
        // xored into the lower before truncating. Equal UUIDs always get equal hashes.
        val hilo = mostSignificantBits xor leastSignificantBits
        return (hilo shr 32 xor hilo).toInt()
    }

    /**
     * Returns a String object representing this Uuid: 32 hex digits
     * in groups of 8-4-4-4-12, separated by dashes.
     *
     * @return  A string representation of this `Uuid`
     */
    override fun toString(): String {
        // 36 bytes hold 32 hex digits plus dashes at indices 8, 13, 18 and 23. The hex writes must
        // fill indices 0-7, 9-12, 14-17, 19-22 and 24-35.
        val builder = ByteArray(36)
        HexEncoding.writeHexDigits(mostSignificantBits, 0, 0, 4, builder)
        builder[8] = '-'.toByte()
        HexEncoding.writeHexDigits(mostSignificantBits, 9, 4, 6, builder)
        builder[13] = '-'.toByte()
        HexEncoding.writeHexDigits(mostSignificantBits, 14, 6, 8, builder)
        builder[18] = '-'.toByte()
        HexEncoding.writeHexDigits(leastSignificantBits, 19, 0, 2, builder)
        builder[23] = '-'.toByte()
        HexEncoding.writeHexDigits(leastSignificantBits, 24, 2, 8, builder)
        // Every byte written is ASCII, so decoding yields exactly one char per byte.
        return String(builder, Charsets.UTF_8)
    }

    /**
     * NIL is the shared instance that UuidProxy.readResolve returns for an all-zero value.
     */
    companion object {
        /**
         * The Nil Uuid (00000000-0000-0000-0000-000000000000).
         */
        val NIL = Uuid(0, 0)
    }
}
