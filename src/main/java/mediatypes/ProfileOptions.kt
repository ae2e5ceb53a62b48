/*
 * Classifies MIME types by prefix: image/png passes, while text/plain and Image/png do not.
 */
package mediatypes

/** MIME type checks of the media formats. */
object ProfileOptions {
    @JvmStatic
    fun isImageType(mimeType: String): Boolean = mimeType.startsWith("image/")
}
