/*
 * Holds a collect result together with an optional bitmap. Both default to null.
 */
package app.ralrafen

import android.graphics.Bitmap

data class CollectResult(val result: Any? = null, val bitmapToRecycle: Bitmap? = null)
