/*
 * Each call builds a new Retrofit using the API host current at that moment and Moshi for bodies.
 * No instance is cached.
 */
package app.di

import com.dalralin.android.CuApplication
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Builds the Retrofit instance of the data layer's APIs on the backend's API host. */
object RetrofitProvider {
    fun retrofit(): Retrofit = Retrofit.Builder().baseUrl("https://${CuApplication.apiHost}/").addConverterFactory(MoshiConverterFactory.create()).build()
}
