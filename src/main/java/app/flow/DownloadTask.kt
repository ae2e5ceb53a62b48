/*
 * Pairs a URL with the deferred that receives its download result.
 */
package app.flow

import kotlinx.coroutines.CompletableDeferred

internal data class DownloadTask(
  val url: String,
  val deferred: CompletableDeferred<Result<DownloadData>>,
)
