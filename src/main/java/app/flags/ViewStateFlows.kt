/*
 * Extensions on ViewState: a flow of the config's welcome bonus, and a suspend call that runs the
 * verification request on the IO dispatcher and returns its outcome as a Result.
 */
package app.flags

import app.account.HttpRequest
import app.chat.model.UserProfile
import app.di.SessionStore
import com.dalralin.android.CuApplication
import com.dalralin.android.feature.data.config.api.model.WelcomeBonus
import flows.asFlow
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.json.JSONObject
import remoteconfig.ConfigRepository

/** What the view models read through a [ViewState]. */
object ViewStateFlows {
    /** The welcome bonus of the front params (null when none is offered), read when collected. */
    fun ViewState.observe(): Flow<WelcomeBonus?> = ConfigRepository().asFlow().map { it.frontParams.welcomeBonus }

    /**
     * Asks the backend to send the confirmation e-mail to the signed-in account's address; fails
     * when the backend answers without success.
     */
    suspend fun ViewState.sendVerification(): Result<Unit> = withContext(Dispatchers.IO) {
        // Network, JSON and check failures become Result.failure instead of being thrown.
        runCatching {
            // With no profile or no e-mail, an empty address is sent.
            val email = (SessionStore.getInstance().profile as UserProfile?)?.email ?: ""
            val request = HttpRequest("https://${CuApplication.customDomainMobile}/Data.svc/verifyEmail", "email=" + URLEncoder.encode(email, "UTF-8"))
            request.logTag = "verifyEmail"
            val json = JSONObject(request.execute().text())
            // A false or absent success fails with errorText as the message, which is empty when
            // errorText is absent.
            check(json.optBoolean("success")) { json.optString("errorText") }
        }
    }
}
