/*
 * Stores a loaded image's local Uri on the queue's MediaState. Kind 0 sets primaryImage, any other
 * kind sets secondaryImage, and nothing happens if that image is null.
 */
package app.media

import android.net.Uri

import app.image.ImageLoadQueue

import kotlin.jvm.internal.Lambda

class ImagePathCallback(
    val owner: ImageLoadQueue,
    val kind: Int,
) : Lambda<Unit>(1), (Uri) -> Unit {
    override fun invoke(imagePath: Uri) {
        when (kind) {
            0 -> {(owner.state as MediaState).primaryImage?.setLocalUri(imagePath)}
            else -> {(owner.state as MediaState).secondaryImage?.setLocalUri(imagePath)}
        }
    }
}
