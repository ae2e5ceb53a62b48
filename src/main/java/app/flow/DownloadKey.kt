/*
 * Data-class equality makes two downloads equal when both URL and output path match.
 */
package app.flow

internal data class DownloadKey(
  val url: String,
  val outputFilePath: String,
)
