/*
 * Chooses the tracker API by backend mode: the lazily built stub for MODE_STUB, otherwise Retrofit
 * on the trk. host of that mode's domain, sharing one lazy OkHttpClient.
 */
package app.tracker2

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class TrackerApiProvider(val config: SdkConfig) {

    private val okHttpClient: OkHttpClient by lazy(HttpClientFactory)

    // Only used for the stub backend
    private val stubApi: TrackerApi by lazy(DefaultServiceFactory)

    /**
     * The mode is read from config on each call, so later changes to the config take effect.
     */
    fun getBaseDomain(): String = when (config.backendType) {
        BackendType.MODE_PROD -> {
            config.prodDomain
        }
        BackendType.MODE_DEV, BackendType.MODE_STUB -> {
            "staging.example"
        }
    }

    fun getTrackerApi(): TrackerApi = when (config.backendType) {
        // The stub backend answers locally instead of going through Retrofit
        BackendType.MODE_STUB -> stubApi
        else -> {
            val baseUrl = "https://trk." + getBaseDomain()
            val retrofit = if (baseUrl == "null") {
                null
            } else {
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(MoshiConverterFactory.create())
                    .build()
            }
            retrofit!!.create(TrackerApi::class.java)
        }
    }

}
