/*
 * Requests a new confirmation e-mail through a newly built Retrofit API, sending the session
 * cookies, and wraps the outcome in a Result. After a reported success it records the pending
 * reward against the signed-in user.
 */
package app.data

import app.auth.api.EmailVerificationApi
import app.di.RetrofitProvider
import app.di.SessionStore
import com.dalralin.android.CuApplication
import com.dalralin.android.feature.data.email.entity.VerifyEmailResponse
import email.EmailPreferenceStore

/** The account's e-mail requests to the backend. */
class AuthRepository {
    /** Asks the server to send a confirmation link to [email]; a failure comes back as a failed [Result]. */
    suspend fun resendConfirmationEmail(email: String, accountId: Int?): Result<VerifyEmailResponse> = runCatching {
        // Any exception from building or sending the call becomes the failed Result.
        RetrofitProvider.retrofit().create(EmailVerificationApi::class.java).verifyEmail(mapOf("Cookie" to (SessionStore.getInstance().cookies as String? ?: "")), email)
    }.onSuccess {
        // The reward coins the screen offered (its second argument) wait for the confirmation,
        // which the main screen's checker looks for.
        val account = SessionStore.getInstance().getUserId()
        // Nothing is stored when success is false, when accountId is null or not above zero (0
        // skips), or when no user id is known.
        if (it.success && accountId != null && accountId > 0 && account != null) {
            EmailPreferenceStore(CuApplication.get()).setConfirmEmailRewardCoins(account, accountId)
        }
    }
}
