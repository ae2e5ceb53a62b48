/*
 * Reports that this install is alive to a tracker endpoint and retries until the server answers
 * with success. Construction starts a send only if the last successful send, kept in shared
 * preferences, is at least three hours old. startAlive runs a background coroutine that waits for
 * the install GUID, calls sendAlive and backs off between failures. On success it sends an
 * analytics event and stores the time.
 */
package alive

import android.content.SharedPreferences
import app.tracker2.SdkConfig
import app.tracker2.TrackerApiProvider
import app.tracker.startup.AppDataProvider as AppDeps
import com.fenlavik.tracker.alive.AliveRequest
import com.fenlavik.tracker.alive.AliveResponse
import com.fenlavik.tracker.analytic.sendEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.fenlavik.tracker.analytic.AnalyticRepo as ActivityHolder
import app.tracker.TrackerManager
import tracking.Tracker
import tracking.ReferrerStatus as TrackerEvent
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class AliveSender(
    private val prefs: SharedPreferences,
    private val appInfo: AppDeps,
    private val appConfig: SdkConfig,
    private val dataSource: TrackerManager,
    private val aliveApi: TrackerApiProvider,
    private val analyticRepo: ActivityHolder,
) {
    private var isSending = false
    private var failedAttempts = 0L
    private var sendJob: Job? = null
    /**
     * Epoch milliseconds of the last successful send, or -1 when none was stored, which makes the
     * three-hour check in init pass.
     */
    var lastAliveSentTime = prefs.getLong("aliveSentTime", -1)

    init {
        if (System.currentTimeMillis() - lastAliveSentTime < TimeUnit.HOURS.toMillis(3)) {
            Tracker.logInfo("Skip alive demon running because too often")
        } else {
            startAlive()
        }
    }

    fun startAlive() {
        if (isSending) {
            Tracker.logInfo("Skip alive demon running because alive is sending now")
        } else {
            // Cancels an earlier loop, for example one waiting in its backoff delay, before a new
            // one starts.
            sendJob?.cancel()
            Tracker.logInfo("Trying to send alive")
            sendJob = CoroutineScope(Dispatchers.Default).launch {
                dataSource.waitForInstallGuid()
                var response: AliveResponse? = sendAlive()
                // retry with exponential backoff, capped at 2^6 seconds
                while (!(response != null && response.success)) {
                    failedAttempts += 1
                    // Example: after the 3rd failure the wait is 2^3 = 8000 ms; from the 6th
                    // failure on it stays at 64000 ms.
                    val wait = 2.0.pow(min(6L, failedAttempts).toDouble()).toLong() * 1000
                    Tracker.logInfo("Can't send alive. Retry after $wait ms")
                    delay(wait)
                    response = sendAlive()
                }

                analyticRepo.sendEvent(TrackerEvent.ALIVE_SUCCESS)
                lastAliveSentTime = System.currentTimeMillis()
                prefs.edit().putLong("aliveSentTime", lastAliveSentTime).apply()
                // Reset so that a later startAlive begins again at the 2-second wait.
                failedAttempts = 0
                Tracker.logInfo("Sent alive!")
            }
        }
    }

    suspend fun sendAlive(): AliveResponse? = with(dataSource.installState) {
        // With no install GUID, no request is made and null comes back, which the retry loop
        // counts as a failure.
        val guid = installGuid ?: return null
        val request = AliveRequest(
            appGuid = appConfig.appGuid,
            installGuid = guid,
            sourceId = sourceId,
            campaignId = campaignId,
            audience = audience,
            firstInstallTime = appInfo.appData.firstInstallTime ?: -1,
            appVersionCode = appInfo.appData.appVersionCode ?: -1
        ).also { Tracker.logInfo("aliveRequest=$it") }
        analyticRepo.sendEvent(TrackerEvent.ALIVE_REQUEST)
        isSending = true
        // Any exception from the network call becomes a null response instead of ending the
        // coroutine.
        val response = runCatching {
            aliveApi.getTrackerApi().alive(
                url = "https://alive.${aliveApi.getBaseDomain()}/alive",
                token = appConfig.token,
                appGuid = appConfig.appGuid,
                installGuid = guid,
                v = 1,
                aliveRequest = request
            )
        }.getOrNull()
        isSending = false
        Tracker.logInfo("aliveResponse=$response")
        return response?.also { analyticRepo.sendEvent(TrackerEvent.ALIVE_RESPONSE) }
    }
}
