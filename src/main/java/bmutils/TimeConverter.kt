/*
 * TimeUnit truncates toward zero, so 1,999,999 ns gives 1 ms.
 */
package bmutils

import java.util.concurrent.TimeUnit

/** Converts the SDK's nanosecond clock readings to the milliseconds that its events carry. */
object TimeConverter {
    @JvmStatic
    fun toTimestamp(nanos: Long): Long = TimeUnit.NANOSECONDS.toMillis(nanos)
}
