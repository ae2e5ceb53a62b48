package app.auth.api

import com.dalralin.android.feature.data.email.entity.VerifyEmailResponse
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The email is sent as a query parameter and the headers map is passed through as given.
 */
interface EmailVerificationApi {

    /**
     * @param headers request headers
     * @param email email address
     * @return VerifyEmailResponse
     */
    @POST("/Data.svc/verifyEmail")
    suspend fun verifyEmail(
        @HeaderMap headers: Map<String, String>,
        @Query("email") email: String
    ) : VerifyEmailResponse
}
