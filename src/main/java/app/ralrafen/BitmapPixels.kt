/*
 * Copies a rectangle of a bitmap into a flat int array of colours, row by row, so later code can
 * scan it pixel by pixel.
 */
package app.ralrafen

import android.graphics.Bitmap
import android.graphics.Rect

class BitmapPixels internal constructor() {

    companion object {
        val PIXELS_FACTORY = BitmapPixels()
        val RECT_FACTORY = BitmapPixels()

        @JvmStatic
        fun readPixels(bitmap: Bitmap, rect: Rect): IntArray {
            val w = rect.width()
            // Each pixel gets one int. For a 4x3 rect that is 12 entries, and pixel (x, y)
            // relative to the rect origin sits at index y*4+x.
            val base = IntArray(rect.height() * w)

            bitmap.getPixels(
                base,
                0,
                rect.width(),
                rect.left,
                rect.top,
                rect.width(),
                rect.height()
            )

            return base
        }
    }
}
