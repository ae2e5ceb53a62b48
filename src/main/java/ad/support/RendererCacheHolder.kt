/*
 * Keeps one process-wide MediaFileCacheManager, built on the first request with double-checked
 * locking. The volatile instance is read without a lock, and only a miss enters
 * synchronized(lock), checks again, then builds and publishes the instance.
 */
package ad.support

import android.content.Context
import app.codec.DispatcherHolder
import app.flow.ContentLoader
import app.keyfetch.MediaFileCacheManager
import app.logging2.MessageLogger
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal object RendererCacheHolder {
    private val lazyDecoder = lazy(ValueSupplier.TRACKER_FACTORY)
    private val lock = Any()
    private val initialized = AtomicBoolean(false)

    @Volatile
    private var instance: MediaFileCacheManager? = null

    fun getOrCreateCache(context: Context): MediaFileCacheManager {
        return instance ?: synchronized(lock) {
            instance ?: run {
                // Only the first caller's context picks these two directories, one under
                // noBackupFilesDir and one under cacheDir. Later calls return the stored instance
                // and ignore their own context.
                val tempDir = File(context.noBackupFilesDir, "bm/renderer/cache")
                val cacheDir = File(context.cacheDir, "bm/renderer/temp")
                val logger = MessageLogger()
                val dispatchers = DispatcherHolder.DEFAULT
                val cacheLoader = ContentLoader(context, cacheDir, dispatchers, logger)
                MediaFileCacheManager(tempDir, cacheLoader, lazyDecoder.value, dispatchers, logger).also {
                    instance = it
                }
            }
        }
    }
}
