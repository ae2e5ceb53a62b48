/*
 * Passes the bitmap to the crop session's scanner and returns scanBitmap's result.
 */
package app.ralrafen

import android.graphics.Bitmap

class RecycleBitmapBlock(
    private val presenter: CropSession,
    private val bitmap: Bitmap
) {
    suspend operator fun invoke() = presenter.scanner.scanBitmap(bitmap)
}
