/*
 * Builds a value from ContentLoader fields chosen by kind. Kind 0 gives a DownloadManager, and any
 * other kind gives an IO coroutine scope.
 */
package app.flow

import android.content.Context
import app.bidding.EventSink
import app.codec.DispatcherHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import java.io.File

internal class DownloadManagerProvider(
  private val holder: ContentLoader,
  private val kind: Int,
) : () -> Any {
  override fun invoke(): Any {
    if (kind == 0) {
      return (holder.fetcherBuilder as (Context, File, EventSink) -> DownloadManager).invoke(holder.appContext as Context, holder.cacheDir as File, holder.logger as EventSink)
    }
    // SupervisorJob keeps one failed child coroutine from cancelling the other coroutines in the
    // scope.
    return CoroutineScope(SupervisorJob() + (holder.dispatchers as DispatcherHolder).ioScope)
  }
}
