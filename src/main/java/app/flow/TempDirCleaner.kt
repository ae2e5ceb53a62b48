/*
 * Reads cacheDir and logger from the session by cast on each call. The count is logged even when
 * the directory is null or missing.
 */
package app.flow

import app.bidding.EventSink
import fileutil.deleteQuietly
import fileutil.isExistingDirectory
import java.io.File

// Deletes the files in the download cache directory and logs how many were removed.
internal class TempDirCleaner(private val session: ContentLoader) {
  fun clean() {
    var deleted = 0
    // Approves every non-null entry, so the count reflects attempted deletions rather than
    // confirmed ones.
    val shouldDelete: (File) -> Boolean = {
      deleted++
      true
    }

    val dir = session.cacheDir as File?
    if (dir != null && dir.isExistingDirectory()) {
      // An exception stops the loop quietly, and entries counted before it are still reported.
      runCatching {
        dir.listFiles()?.forEach { file ->
          if (file == null) return@forEach
          if (shouldDelete(file)) {
            file.deleteQuietly()
          }
        }
      }
    }

    (session.logger as EventSink).debug("DownloadManager") { "Cleaned $deleted orphan temp files" }
  }
}
