/*
 * A function value that builds a DownloadManager. Its type matches the builder type that
 * DownloadManagerProvider expects.
 */
package app.flow

import android.content.Context
import app.bidding.EventSink
import java.io.File

internal val DownloadManagerFactory: (Context, File, EventSink) -> DownloadManager =
  { context: Context, tempDownloadDir: File, logger: EventSink ->
    DownloadManager(context, tempDownloadDir, logger)
  }
