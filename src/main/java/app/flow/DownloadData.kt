/*
 * Outcome of a finished download: the elapsed time and the written file.
 */
package app.flow

import java.io.File
import kotlin.time.Duration

internal data class DownloadData(
  val executionTime: Duration,
  val output: File,
)
