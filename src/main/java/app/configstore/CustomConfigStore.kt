/*
 * Converts the config to and from JSON around the local source, which must be a
 * CustomConfigLocalSource.
 */
package app.configstore

import app.configlocal.CustomConfigLocalSource
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.squareup.moshi.Moshi

/** Stores the custom config in its local source as JSON, through [moshi]. */
class CustomConfigStore(@JvmField val local: Any, @JvmField val moshi: Moshi) {

    /** The stored config, or null when none is stored or it does not parse. */
    suspend fun read(): FrontendParamsResponse? {
        val json = (local as CustomConfigLocalSource).read() ?: return null
        // Malformed JSON, whose parse throws, and a JSON null both read as no config rather than
        // as a failure.
        return runCatching { moshi.adapter(FrontendParamsResponse::class.java).fromJson(json) }.getOrNull()
    }

    /** Stores [response]; null clears the stored config. */
    suspend fun save(response: FrontendParamsResponse?) {
        (local as CustomConfigLocalSource).save(response?.let { moshi.adapter(FrontendParamsResponse::class.java).toJson(it) })
    }
}
