/*
 * Both helpers are stateless and work on a bitmap the caller already decoded: one rotates it, the
 * other compresses and encodes it.
 */
package com.dalralin.android.lib

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.FileDescriptor

/** Photo helpers of the upload: turns a picked image upright and encodes it for the request. */
object MediaHelper {

    /** Rotates the bitmap by the EXIF orientation read from the file; unreadable EXIF leaves it as it is. */
    @JvmStatic
    fun getRotatedImg(bitmap: Bitmap?, fd: FileDescriptor?): Bitmap? {
        // A missing bitmap or descriptor returns the bitmap as given, null included.
        if (bitmap == null || fd == null) return bitmap
        val degrees = try {
            when (ExifInterface(fd).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        } catch (e: Exception) {
            0f
        }
        // Mirrored orientations and any other value land on 0 and return the same object; a real
        // rotation returns a new bitmap and leaves the original to the caller.
        if (degrees == 0f) return bitmap
        val matrix = Matrix().apply { postRotate(degrees) }
        // For 90 and 270 the new bitmap has width and height swapped; filtering smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** JPEG at quality 90, Base64 without line breaks. */
    @JvmStatic
    fun convertBitmapToString(bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
