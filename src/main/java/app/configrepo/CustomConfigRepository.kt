/*
 * Reads the frontend params from the backend at most once per cache lifetime, keeps them in
 * AppPreferences and mirrors them into the config store. When none are held, it falls back to the
 * stored params, then to the defaults. The three constructor values are typed Any and cast on each
 * call.
 */
package app.configrepo

import app.configapi.CustomConfigApi
import app.configcache.CustomConfigCacheValidator
import app.configstore.CustomConfigStore
import app.di.SessionStore
import app.source.DataSource
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import prefs.AppPreferences

/** The custom config: its cache validator, its remote source and its store on the device. */
class CustomConfigRepository(@JvmField val validator: Any, @JvmField val remote: Any, @JvmField val store: Any) {
    /**
     * Serializes the freshness check and the backend read across concurrent callers.
     */
    private val reading = Mutex()

    /**
     * The frontend params: the backend's, read again once the last read is an hour old, which the
     * app then holds (AppPreferences) and keeps in the store so the config stream sees them; else
     * the ones the app holds, else the stored ones, else the defaults.
     */
    suspend fun loadFrontendParams(): Result<FrontendParamsResponse> = runCatching {
        // A wrong type in these casts throws inside the outer runCatching, so the call returns a
        // failed Result.
        val configStore = store as CustomConfigStore
        val cache = validator as CustomConfigCacheValidator
        // One read at a time: a caller that waited finds the params just read.
        reading.withLock {
            // A failed backend read is caught here and leaves the cache invalid, so the next call
            // tries the backend again while this one carries on with the held params.
            if (!cache.isValid()) runCatching {
                val api = (remote as DataSource).value as CustomConfigApi
                // The session cookies go in a Cookie header; with none, the header is sent empty.
                api.getFrontendParams(mapOf("Cookie" to (SessionStore.getInstance().cookies as String? ?: "")))
            }.onSuccess {
                AppPreferences.get().frontParams = it.frontParams
                cache.update()
            }
        }
        val known = AppPreferences.get().frontParams
        if (known != null) {
            // Saving only when the stored params differ avoids a DataStore write on every call.
            FrontendParamsResponse(known).also { if (configStore.read() != it) configStore.save(it) }
        } else {
            configStore.read() ?: FrontendParamsResponse()
        }
    }
}
