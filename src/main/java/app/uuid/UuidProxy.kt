package app.uuid

import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput

/**
 * A proxy class to store serialized instances of the `Uuid` class.
 */
class UuidProxy : Externalizable {
    /**
     * @serial The most significant bits of the `Uuid`
     */
    var mostSignificantBits: Long = 0

    /**
     * @serial The least significant bits of the `Uuid`
     */
    var leastSignificantBits: Long = 0
    /**
     * Runs after readExternal and turns the proxy back into a Uuid, so deserialization never hands
     * out a UuidProxy. All-zero bits resolve to the shared NIL.
     */
    private fun readResolve(): Any {
        return if (mostSignificantBits == 0L && leastSignificantBits == 0L) Uuid.NIL else Uuid(
            mostSignificantBits,
            leastSignificantBits
        )
    }

    @Throws(IOException::class)
    override fun readExternal(`in`: ObjectInput) {
        // Read order must match writeExternal, with the most significant half first.
        mostSignificantBits = `in`.readLong()
        leastSignificantBits = `in`.readLong()
    }

    @Throws(IOException::class)
    override fun writeExternal(out: ObjectOutput) {
        out.writeLong(mostSignificantBits)
        out.writeLong(leastSignificantBits)
    }
}
