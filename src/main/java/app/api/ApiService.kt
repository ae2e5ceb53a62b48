package app.api

import okhttp3.ResponseBody
import retrofit2.http.POST
import retrofit2.http.Query

/** The backend's calls made through Retrofit (app.di.ApiClient). */
interface ApiService {
    /** Data.svc/saveFirebaseToken: the device's FCM token for pushes. */
    @POST("Data.svc/saveFirebaseToken")
    suspend fun saveToken(@Query("token") token: String): ResponseBody
}
