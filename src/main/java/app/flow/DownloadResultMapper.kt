/*
 * Maps download callbacks by kind. Kind 0 turns a task and a file into DownloadData, and kind 1
 * turns a NetworkError into a failure; both log through the manager's logger.
 */
package app.flow

import network.NetworkError
import network.NetworkTask
import java.io.File

internal class DownloadResultMapper(
  val kind: Int,
  val manager: Any?,
  val url: Any?,
) : (Any?, Any?) -> Any {
  override fun invoke(p1: Any?, p2: Any?): Any {
    return when (kind) {
      0 -> {
        val response = p1 as NetworkTask?
        val file = p2 as File?
        (manager as DownloadManager).logger.debug("DownloadManager") { "Successfully downloaded $url." }
        val executionTime = response?.executionTime
        // A missing execution time or file yields success(null), not a failure, after the success
        // line has already been logged.
        Result.success(DownloadData(executionTime = executionTime ?: return Result.success(null), output = file ?: return Result.success(null)))
      }
      1 -> {
        val error = p2 as NetworkError
        (manager as DownloadManager).logger.error("DownloadManager") { "Could not download $url." }
        Result.failure<Any?>(error.exception)
      }
      else -> {
        // Any other kind returns a Boolean: whether the two arguments equal the stored manager and
        // url.
        val o1 = p1
        val o2 = p2
        o1 == manager && o2 == url
      }
    }
  }
}
