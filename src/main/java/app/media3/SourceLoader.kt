/*
 * Sends a non-null source to loadSource and turns null into a failed Result instead of throwing.
 */
package app.media3

import ya.MediaSource

suspend fun MediaLoader.SourceLoader(
    source: MediaSource?,
    clientInfo: Any?
): Result<Any?> {
    return when (source) {
        is MediaSource -> loadSource(source, clientInfo)
        else -> Result.failure(Exception("Unsupported media source type: $source"))
    }
}
