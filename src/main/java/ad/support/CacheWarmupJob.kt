package ad.support

import app.keyfetch.MediaFileCacheManager
import java.io.File
import kotlinx.coroutines.withContext

/**
 * Wraps a single cache lookup for one URL so callers can await it off the main thread.
 */
class CacheWarmupJob(
    private val loader: MediaFileCacheManager,
    private val url: String
) {
    // Runs the lookup on the cache manager's own dispatcher.
    suspend fun run(): File? = withContext(loader.dispatchers.io()) {
        loader.getCachedFile(url)
    }
}
