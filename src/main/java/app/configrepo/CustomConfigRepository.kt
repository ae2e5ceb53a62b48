package app.configrepo

import app.configstore.CustomConfigStore
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import prefs.AppPreferences

/** The custom config: its cache validator, its remote source and its store on the device. */
class CustomConfigRepository(@JvmField val validator: Any, @JvmField val remote: Any, @JvmField val store: Any) {

    /**
     * The frontend params: the ones the app holds (AppPreferences, once loaded), which are kept in
     * the store so the config stream sees them, else the stored ones, else the defaults. The
     * backend names no custom config call (CustomConfigApi has none), so nothing is fetched.
     */
    suspend fun loadFrontendParams(): Result<FrontendParamsResponse> = runCatching {
        val configStore = store as CustomConfigStore
        val known = AppPreferences.get().frontParams
        if (known != null) {
            FrontendParamsResponse(known).also { if (configStore.read() != it) configStore.save(it) }
        } else {
            configStore.read() ?: FrontendParamsResponse()
        }
    }
}
