/*
 * Reports the outcome of resolveUri through onResult: a non-null URI goes to deliverUri, anything
 * else to deliverError.
 */
package app.media3

import app.flags.MraidBridge
import ya.AdError
import ya.MediaSource

suspend fun MediaLoader.MediaResolver(
    source: MediaSource,
    clientInfo: Any?,
    onResult: MraidBridge
) {
    val result = resolveUri(source, clientInfo)
    val uri = result.getOrNull()
    if (uri != null) {
        deliverUri(onResult, uri)
    } else {
        // A success holding null counts as a failure too, with unknownFailure() as the exception
        // and "Unknown error" for a missing message.
        val exception = result.exceptionOrNull() ?: unknownFailure()
        deliverError(onResult, AdError(exception.message ?: "Unknown error"))
    }
}
