/*
 * SessionInitTask serves two unrelated roles, and each reads the five constructor slots under
 * different casts, so a given instance only works for the role it was built for. execute applies
 * an SDK init response: it configures analytics, passes the response to the components, updates
 * the BMIFV TTL session bookkeeping and stores the restriction mode. then runs after the
 * installation ID and token tasks finish. It fetches remote config and, when the response status
 * is 0, caches the fetched container before returning the response.
 */
package app.misc

import ad.support.CacheContinuation
import ad.support.RestrictionMode
import preferences.PreferencesProvider
import android.content.Context
import com.bumptech.glide.f_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import continuations.ResultContinuation
import extensions.putIntAndApply
import extensions.putStringOrRemoveAndApply
import extensions.removePreference
import installations.InstallationToken
import io.bidmachine.BidMachineSharedPreferenceKt
import io.bidmachine.Executable
import io.bidmachine.analytics.AnalyticsConfig
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.q0_2
import remoteconfig.ConfigCallable
import remoteconfig.ConfigClientException
import remoteconfig.ConfigException
import java.io.Serializable
import java.util.Date
import kotlin.math.max

// Shared holder used both as the SDK post-init step (execute) and as a config fetch continuation (then).
class SessionInitTask(
    val sdkComponents: Any?,
    val currentSessionId : Any?,
    val initResponse: Any?,
    val initResponseSessionId: Any?,
    val restrictionMode: Serializable?
) : Continuation<Any?, Any?>,
    Executable {
    /**
     * arg must be a Context, and the slots must hold a q0_2, two Strings and an InitResponse, or
     * the casts throw ClassCastException.
     */
    override fun execute(arg: Any?) {
        val context = arg as Context
        val components = sdkComponents as q0_2
        val sessionId = currentSessionId as String
        val initResponse = initResponse as InitResponse
        val initResponseSessionId = initResponseSessionId as String
        // Any Throwable from analytics setup is swallowed, so component configuration and TTL
        // bookkeeping still run.
        try {
            if (initResponse.hasSdkAnalyticConfigV2()) {
                val analyticConfig = initResponse.sdkAnalyticConfigV2
                val monitorsConfig = analyticConfig.monitorsList.map { f_2.b(it) }
                val readerConfig = analyticConfig.readersList.map { f_2.c(it) }
                val pkes = initResponse.extras.private
                val bpk = analyticConfig.bpk.value
                BidMachineAnalytics.configure(
                    context,
                    AnalyticsConfig(initResponseSessionId, monitorsConfig, readerConfig, bpk, pkes)
                )
                // When the current session differs from the response's session, analytics is
                // configured a second time with the same monitors, readers and keys under the
                // current session ID.
                if (sessionId != initResponseSessionId) {
                    BidMachineAnalytics.configure(
                        context,
                        AnalyticsConfig(sessionId, monitorsConfig, readerConfig, bpk, pkes)
                    )
                }
            }
        } catch (ignore: Throwable){}
        // This runs even when the analytics block failed or was skipped.
        components.q_2.configure(context, initResponse)
        val bmifvTtlSessions =  initResponse.bmifvTtlSessions
        val bmifvHolder = components.o
        val oldBMIFVTTLSessionCount = bmifvHolder.ttlSessionCount
        // A negative TTL from the response is clamped to 0, so -3 is handled like 0.
        val newBMIFVTTLSessionCount = max(0, bmifvTtlSessions)
        // An unchanged count leaves the stored remaining count and the last count untouched.
        if (newBMIFVTTLSessionCount != oldBMIFVTTLSessionCount) {
            bmifvHolder.ttlSessionCount = newBMIFVTTLSessionCount
            // Going from 0 to 5 sets remaining to 5. Going from 3 to 8 takes the final branch and
            // adds 5 to remaining.
            if (newBMIFVTTLSessionCount > 0) {
                if (oldBMIFVTTLSessionCount == 0) {
                    // we have only new BMIFV TTL for this
                    BidMachineSharedPreferenceKt.setBMIFVTtlSessionCountRemaining(context, newBMIFVTTLSessionCount)
                } else if (newBMIFVTTLSessionCount < oldBMIFVTTLSessionCount){
                    // decrease remaining sessions count and change BMIFV or only decrease TTL session (without BMIFV change)
                    BidMachineSharedPreferenceKt.decreaseBMIFVTtlSessionCountRemaining(context, oldBMIFVTTLSessionCount - newBMIFVTTLSessionCount)
                    // For example, going from 10 to 4 subtracts 6 from remaining; if remaining is
                    // then at or below 0, a fresh BMIFV is generated with TTL 4 and stored in the
                    // holder.
                    if (newBMIFVTTLSessionCount > 0 && BidMachineSharedPreferenceKt.getBMIFVTtlSessionCountRemaining(context) <= 0) {
                        bmifvHolder.bmifv =
                            BidMachineSharedPreferenceKt.generateBMIFV(
                                context,
                                newBMIFVTTLSessionCount
                            )
                    }
                } else {
                    // increase TTL sessions count and remaining count
                    BidMachineSharedPreferenceKt.increaseBMIFVTtlSessionCountRemaining(context, newBMIFVTTLSessionCount - oldBMIFVTTLSessionCount)
                }
            } else {
                // A new count of 0 zeroes the remaining count.
                BidMachineSharedPreferenceKt.setBMIFVTtlSessionCountRemaining(context, 0)
            }
            // The new count is recorded whenever it changed, including a change to 0.
            BidMachineSharedPreferenceKt.setLastBMIFVTtlSessionCount(context, newBMIFVTTLSessionCount)
        }
        // A null mode deletes the stored key instead of writing a code.
        val mode = restrictionMode as RestrictionMode?
        if (mode == null) {
            PreferencesProvider.getPreferences(context).removePreference(
                "restriction_mode"
            )
        } else {
            PreferencesProvider.getPreferences(context).putIntAndApply("restriction_mode", mode.toCode())
        }
        // STRICT mode also clears the stored "ua" value.
        if (mode == RestrictionMode.STRICT) {
            PreferencesProvider.getPreferences(context)
                .putStringOrRemoveAndApply("ua", null)
        }
    }

    /**
     * In this role the slots hold the fetch time, custom variables, the handler and the two
     * installation tasks.
     */
    override fun then(task: Task<Any?>): Any {
        val lastFetchTime = initResponseSessionId as Date
        val customVariables = restrictionMode as HashMap<String, String>?
        val fetchHandler = sdkComponents as FetchHandler
        val installationIdTask = currentSessionId as Task<*>
        val result: Task<*>
        // A failed ID task ends the fetch at once, and the token task is not examined.
        if (!installationIdTask.isSuccessful) {
            result = Tasks.forException<Any?>(
                ConfigClientException(
                    "Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.exception
                )
            )
        } else {
            val installationTokenTask = initResponse as Task<*>
            if (!installationTokenTask.isSuccessful) {
                result = Tasks.forException<Any?>(
                    ConfigClientException(
                        "Firebase Installations failed to get installation auth token for fetch.",
                        installationTokenTask.exception
                    )
                )
            } else {
                val installationId = installationIdTask.result as String
                val installationToken = (installationTokenTask.result as InstallationToken).token
                result = try {
                    // A ConfigException thrown here is turned into a failed Task below instead of
                    // propagating.
                    val response = fetchHandler.fetchFromBackend(installationId, installationToken, lastFetchTime, customVariables)
                    // A nonzero status returns the response unchanged, with nothing written to the
                    // cache.
                    if (response.status != 0) {
                        Tasks.forResult(response)
                    } else {
                        // store the fetched configs in the cache, then hand back the fetch response
                        val cache = fetchHandler.configCache
                        val container = response.configContainer
                        val executor = cache.executor
                        // The three steps run in order, each only after the previous one succeeds,
                        // so a cache failure becomes the returned task's exception. The first two
                        // run on the cache executor and the last on the handler's executor.
                        Tasks.call(executor, ConfigCallable(1, cache, container))
                            .onSuccessTask(executor, CacheContinuation(13, cache, container))
                            .onSuccessTask(fetchHandler.executor, ResultContinuation(response, 11))
                    }
                } catch (e: ConfigException) {
                    Tasks.forException<Any?>(e)
                }
            }
        }
        // The returned Task becomes the result of this continuation.
        return result
    }
}
