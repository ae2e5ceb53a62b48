/*
 * Runs NetworkTask requests as suspending calls. Each call stays suspended until its continuation
 * is resumed; the continuation is handed to a callback together with a success mapper and a
 * failure mapper. Both methods use manual redirects, a timeout in whole milliseconds (null when
 * none) and the shared default executor. downloadFile passes a TaggedHolder for the target file,
 * and fetchHeaders sends a HEAD request.
 */
package app.flow

import android.content.Context
import app.bidding.EventSink
import callbacks.ImageCallback
import com.google.firebase.messaging.o_2
import holders.TaggedHolder
import kotlinx.coroutines.suspendCancellableCoroutine
import network.HttpMethod
import network.NetworkTask
import network.RedirectPolicy
import java.io.File
import kotlin.time.Duration

internal class DownloadManager(
  context: Context,
  val tempDownloadDir: File,
  val logger: EventSink,
) {
  /**
   * Keeps the application context, so the manager never holds a short-lived context such as an
   * Activity.
   */
  private val appContext = context.applicationContext

  suspend fun downloadFile(
    url: String,
    file: File,
    timeout: Duration?,
  ): Result<DownloadData?> {
    return suspendCancellableCoroutine { continuation ->
      val callback = o_2(continuation, DownloadResultMapper(0, this, url), DownloadResultMapper(1, this, url))
      val downloader = TaggedHolder(appContext, file, tempDownloadDir)
      val request = NetworkTask(url, HttpMethod.Get, HashMap(), HashMap(), RedirectPolicy.Manual, timeout?.inWholeMilliseconds, null, downloader, callback, null)
      // Set after construction because the task itself takes the callback, so the two refer to
      // each other.
      callback.e = request
      logger.debug("DownloadManager") { "Downloading $url ..." }
      request.execute(NetworkTask.defaultExecutor)
    }
  }

  suspend fun fetchHeaders(url: String, timeout: Duration?): Result<CallData?> {
    return suspendCancellableCoroutine { continuation ->
      val callback = o_2(continuation, CallDataMapper, NetworkErrorMapper)
      val request = NetworkTask(url, HttpMethod.Head, HashMap(), HashMap(), RedirectPolicy.Manual, timeout?.inWholeMilliseconds, null, ImageCallback(16), callback, null)
      callback.e = request
      request.execute(NetworkTask.defaultExecutor)
    }
  }
}
