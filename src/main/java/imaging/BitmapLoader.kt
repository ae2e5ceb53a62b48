/*
 * Fetches a photo bitmap for a server path, optionally through a shared memory cache keyed by the
 * caller.
 */
package imaging

import android.graphics.Bitmap
import app.account.ImageLoader
import com.dalralin.android.CuApplication
import java.io.IOException

/** Loads a user's photo by the server path the user object names ("photoUrl"). */
object BitmapLoader {

    /**
     * Null for a user without a photo. With useCache, a bitmap already loaded under key is reused
     * and a new one is kept under key in ImageLoader's memory cache.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun loadBitmap(path: String?, useCache: Boolean, key: String?): Bitmap? {
        if (path == null) return null
        @Suppress("UNCHECKED_CAST")
        val cache = ImageLoader.memoryCache as MutableMap<Any, Any>
        if (useCache && key != null) (cache[key] as Bitmap?)?.let { return it }
        val bitmap = ImageLoader.fetchBitmap(if (path.startsWith("http")) path else "https://" + CuApplication.apiHost + path, "image_thumb")
        // A null fetch result is never cached, so a later call fetches again.
        if (useCache && key != null && bitmap != null) cache[key] = bitmap
        return bitmap
    }
}
