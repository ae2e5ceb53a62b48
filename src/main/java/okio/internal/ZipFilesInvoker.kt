/*
 * Adapts zipFiles to a two-argument callback by keeping its nine other arguments as fields and
 * passing them again on every invocation.
 */
package okio.internal

import kotlin.jvm.internal.E_2
import kotlin.jvm.internal.I_2
import kotlin.jvm.internal.J_2
import okio.BufferedSource
import wb.n

// Forwards each (Int, Long) pair to zipFiles together with the captured state.
class ZipFilesInvoker(
  val store: E_2,
  val maxSize: Long,
  val hashes: I_2,
  val source: BufferedSource,
  val first: I_2,
  val second: I_2,
  val index: J_2,
  val entries: J_2,
  val lock: J_2
) : n<Int, Long, Unit> {
  /**
   * The two values given to each call are passed after the stored fields, in the order they were
   * received.
   */
  override fun invoke(intValue: Int, longValue: Long) = zipFiles(
    store = store,
    maxSize = maxSize,
    hashes = hashes,
    source = source,
    first = first,
    second = second,
    index = index,
    entries = entries,
    lock = lock,
    intValue,
    longValue
  )
}
