package app.data

import app.auth.api.EmailVerificationApi
import app.di.RetrofitProvider
import app.di.SessionStore
import com.dalralin.android.feature.data.email.entity.VerifyEmailResponse

/** The account's e-mail requests to the backend. */
class AuthRepository {
    /** Asks the server to send a confirmation link to [email]; a failure comes back as a failed [Result]. */
    suspend fun resendConfirmationEmail(email: String, accountId: Int?): Result<VerifyEmailResponse> = runCatching {
        RetrofitProvider.retrofit().create(EmailVerificationApi::class.java).verifyEmail(mapOf("Cookie" to (SessionStore.getInstance().cookies as String? ?: "")), email)
    }
}
