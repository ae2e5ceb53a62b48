/*
 * Builds the Retrofit ApiService lazily. Reading serviceLazy creates the Retrofit instance, which
 * in turn creates a default OkHttpClient.
 */
package app.di

import app.api.ApiService
import com.dalralin.android.CuApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.create

object ApiClient {

    var enabled: Boolean = false
    /**
     * The host is read once, when the object is first initialized.
     */
    val baseUrl = "https://${CuApplication.apiHost}"

    val serviceLazy = lazy { createApi() }
    val clientLazy = lazy { OkHttpClient.Builder().build() }
    val retrofitLazy = lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(clientLazy.value)
            .build()
    }

    fun createApi(): ApiService {
        return getRetrofit().create()
    }

    fun getRetrofit(): Retrofit {
        return retrofitLazy.value
    }
}
