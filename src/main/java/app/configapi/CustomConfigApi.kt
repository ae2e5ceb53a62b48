package app.configapi

import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import retrofit2.http.GET
import retrofit2.http.HeaderMap

/** The backend's custom config calls, built by Retrofit. */
interface CustomConfigApi {
    /** The frontend params the backend holds for the app (monetization flow, shop, e-mail reward). */
    @GET("/data.svc/getfrontendparams")
    suspend fun getFrontendParams(@HeaderMap headers: Map<String, String>): FrontendParamsResponse
}
