/*
 * Hands the bitmap to the scan session's scanner, returning scanBitmap's result.
 */
package app.ralrafen

import android.graphics.Bitmap

class SaveBitmapBlock(
    private val presenter: ScanSession,
    private val bitmap: Bitmap
) {
    suspend operator fun invoke() = presenter.scanner.scanBitmap(bitmap)
}
