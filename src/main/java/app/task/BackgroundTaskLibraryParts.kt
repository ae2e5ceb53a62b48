/*
 * Runs one job chosen by type, with the payload string as its only input. Type 0 hands the payload
 * to a_2.l. Type 1 posts a device session request under the payload path and stores whether
 * indexing is enabled. Type 3 saves the payload as user data in shared preferences. Type 4, type 2
 * and any unlisted type send a GET to the payload URL. Types 1 and 3 are skipped once CrashShield
 * marks their class as crashing, and they hand every Throwable to it; the URL jobs log failures
 * and always disconnect.
 */
package app.task

import ads.AdRegistry
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import codeless.AppIndexingSession
import com.facebook.B_2
import com.facebook.appevents.A_2
import com.facebook.internal.a_2
import com.facebook.r
import com.facebook.x
import device.EmulatorDetector
import io.bidmachine.UserAgentManager
import net.ConnectionUtils
import org.json.JSONArray
import app.sampling.DebugLog
import app.sampling.LogLevel
import shield.CrashShield
import util.Logger2
import util.TaskExecutor
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * The branches of app.task.BackgroundTask that belong to library code which the shrinker merged
 * into the same class (a Mintegral file task, Facebook codeless app-indexing session and
 * UserDataStore writes, BidMachine URL pings): their types exist in no jar and no file of this
 * tree, and no app code constructs them. They keep their type numbers.
 */
class BackgroundTaskLibraryParts(private val payload: String, private val type: Int) : Runnable {

    override fun run() {
        // The fields never change, and each job reads only the payload and shared objects, so the
        // same instance can be run again.
        when (type) {
            // Nothing guards this call, so an exception from a_2.l leaves run() to the caller.
            0 -> com.mbridge.msdk.config.component.common.file.a_2.l(payload)
            1 -> {
                // Reports the device session and stores whether app indexing is enabled for this app id.
                if (!CrashShield.isCrashing(AppIndexingSession::class.java)) {
                    // Every failure is reported to CrashShield, which also gates the block on
                    // later runs.
                    try {
                        val bundle = Bundle()
                        // identifiers may be null; the safe call below then takes the empty-string
                        // branch.
                        val identifiers = a_2.a(r.a())
                        val extInfoArray = JSONArray()
                        // The order of the extinfo array is fixed: model, identifier, "0",
                        // emulator flag, then locale. Missing values are sent as empty strings so
                        // the positions stay the same.
                        extInfoArray.put(Build.MODEL ?: "")
                        if (identifiers?.a() != null) {
                            extInfoArray.put(identifiers.a())
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        // Stored as the string 1 or 0, not as a JSON boolean.
                        extInfoArray.put(if (EmulatorDetector.isEmulator()) "1" else "0")
                        // Falls back to the default locale when the context resources cannot be
                        // read.
                        val locale: Locale = try {
                            r.a().resources.configuration.locale
                        } catch (e: Exception) {
                            // Any Exception while reading the resources yields null, and so the
                            // default locale.
                            null
                        } ?: Locale.getDefault()
                        // Sent as language_country, for example "en_US".
                        extInfoArray.put(locale.language + "_" + locale.country)
                        // An empty country gives a trailing underscore, such as en_. With no
                        // identifier, the text takes the form ["<model>","","0","0","en_US"].
                        val extInfo = extInfoArray.toString()
                        bundle.putString("device_session_id", AppIndexingSession.currentDeviceSessionId())
                        bundle.putString("extinfo", extInfo)
                        // The payload is used as the graph path prefix, giving
                        // "<payload>/app_indexing_session".
                        val graphPath = String.format(Locale.US, "%s/app_indexing_session", payload)
                        val response = x(null, graphPath, bundle, B_2.POST, null).c().b
                        // appIndexingEnabled is shared state and is overwritten from the response
                        // on every run.
                        val appIndexingEnabled = AppIndexingSession.appIndexingEnabled
                        // A missing response or a missing key counts as disabled.
                        appIndexingEnabled.set(
                            response != null && response.optBoolean("is_app_indexing_enabled", false)
                        )
                        // When indexing is disabled, the device session id is cleared so later
                        // code does not reuse it.
                        if (!appIndexingEnabled.get()) {
                            AppIndexingSession.deviceSessionId = null
                        } else {
                            // With no indexer set, the enabled flag is still stored but nothing
                            // starts.
                            AppIndexingSession.indexer?.start()
                        }
                        // This is reached only on the success path. After an exception the
                        // checking flag stays set.
                        AppIndexingSession.isCheckingSession = false
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(AppIndexingSession::class.java, e)
                    }
                }
            }
            // Type 3 stores the payload as internal user data and first runs the A_2
            // initialization when its flag is unset.
            3 -> {
                if (!CrashShield.isCrashing(A_2::class.java)) {
                    // Any Throwable, including one from the initialization, goes to CrashShield
                    // instead of leaving run(). Each run replaces the stored value, since the key
                    // is fixed.
                    try {
                        // Runs the initialization only while the flag is unset before writing the
                        // stored user data.
                        if (!A_2.b.get()) {
                            A_2.INSTANCE.b()
                        }
                        // apply writes in the background, so the value is not on disk when this
                        // returns.
                        A_2.a.edit()
                            .putString("com.facebook.appevents.UserDataStore.internalUserData", payload)
                            .apply()
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(A_2::class.java, e)
                    }
                }
            }
            // Type 4 sends a GET whose only effect is the request itself; failures are logged and
            // never thrown.
            4 -> {
                // Requests the URL and discards the response body.
                var httpURLConnection: HttpURLConnection? = null
                try {
                    // A malformed payload throws MalformedURLException, and a non-HTTP scheme
                    // fails the cast with ClassCastException; both are caught and logged below.
                    httpURLConnection = URL(this.payload).openConnection() as HttpURLConnection
                    // HttpURLConnection follows redirects only within one protocol, so an http to
                    // https redirect stops here and its 3xx code is read.
                    httpURLConnection.instanceFollowRedirects = true
                    // Only the connect timeout is limited to 5 s, while reading the response has
                    // no limit set here.
                    httpURLConnection.connectTimeout = 5000
                    // Asks for the socket to be closed after this single request instead of being
                    // kept for reuse.
                    httpURLConnection.setRequestProperty("Connection", "close")
                    httpURLConnection.requestMethod = "GET"
                    // A null or empty agent leaves the default User-Agent in place.
                    val userAgent: String? = UserAgentManager.getUserAgent()
                    if (!TextUtils.isEmpty(userAgent)) {
                        httpURLConnection.setRequestProperty("User-Agent", userAgent)
                    }
                    // Reading the response code is what sends the request. The body is never read.
                    httpURLConnection.responseCode
                } catch (e: Exception) {
                    Logger2.log(e)
                } finally {
                    if (httpURLConnection != null) {
                        // Getting the input stream can itself throw, for example on error
                        // responses, so it has its own try.
                        try {
                            // The stream is opened only to be closed, without reading any of the
                            // body.
                            TaskExecutor.closeQuietly(httpURLConnection.inputStream)
                        } catch (e2: Exception) {
                            Logger2.log(e2)
                        }
                    }
                    // Runs even when opening the connection failed and the reference is still
                    // null.
                    ConnectionUtils.disconnect(httpURLConnection)
                }
            }
            else -> {
                // Requests the URL and logs the response code.
                var httpURLConnection2: HttpURLConnection? = null
                // Type 2 and every unlisted type run this branch: the same GET as type 4, logged
                // through DebugLog.
                try {
                    DebugLog.log("Connection to URL: %s", this.payload)
                    // The URL is logged before the connection opens, so a URL that fails still
                    // shows up in the log.
                    httpURLConnection2 = URL(this.payload).openConnection() as HttpURLConnection
                    httpURLConnection2.instanceFollowRedirects = true
                    httpURLConnection2.connectTimeout = 5000
                    httpURLConnection2.setRequestProperty("Connection", "close")
                    httpURLConnection2.requestMethod = "GET"
                    var str: String? = null
                    // The User-Agent header is set only when an ad environment has been
                    // registered.
                    val environment = AdRegistry.environment
                    if (environment != null) {
                        str = UserAgentManager.getUserAgent(environment.context)
                    }
                    // Without an environment, str stays null, and isEmpty treats null as empty, so
                    // no header is set.
                    if (!TextUtils.isEmpty(str)) {
                        httpURLConnection2.setRequestProperty("User-Agent", str)
                    }
                    // Reading the response code here both sends the request and logs the status.
                    DebugLog.log("Response code: %d, for URL: %s", httpURLConnection2.responseCode, this.payload)
                } catch (e: Exception) {
                    DebugLog.logger.log(
                        LogLevel.error,
                        "Utils",
                        "%s: %s: %s",
                        this.payload,
                        e.message,
                        e.toString()
                    )
                } finally {
                    // Unlike type 4, the response stream is never opened here; only the disconnect
                    // runs.
                    ConnectionUtils.disconnect(httpURLConnection2)
                }
            }
        }
    }
}
