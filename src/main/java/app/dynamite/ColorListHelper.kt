/*
 * Groups small static helpers that Java and Kotlin callers reach through @JvmStatic: list
 * builders, a CoroutineContext join, a non-negative argument check, access to the default
 * SharedPreferences, a blocking log upload and event logging. The build and name helpers return
 * the event name unchanged. Every single-name and list logging entry point ends in sendEvents, so
 * changing how one event is logged changes them all. No state is kept between calls.
 */
package app.dynamite

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.account.HttpRequest
import app.ads2.Analytics
import com.dalralin.android.CuApplication
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * Shared helpers that the app's classes call by this name: lists, coroutine contexts, argument
 * checks, the default preferences, and analytics events logged by their names.
 */
object ColorListHelper {
    /**
     * Sends the debug log screen's text to the backend with the user's email (Api.svc/pushLogs);
     * true when the backend answers success. Runs the request on the calling thread.
     */
    @JvmStatic
    fun pushLogs(userId: String, log: String): Boolean {
        // The host is read from CuApplication.apiHost on every call, so the URL follows whatever
        // host is set when the upload starts.
        val request = HttpRequest("https://" + CuApplication.apiHost + "/Api.svc/pushLogs")
        request.method = "POST"
        request.logTag = "pushLogs"
        request.setJsonBody(JSONObject().put("email", userId).put("log", log))
        // A reply without a success field gives false. A reply that is not a JSON object makes the
        // JSONObject constructor throw JSONException instead of returning false.
        return JSONObject(request.execute().readBody()).optBoolean("success", false)
    }

    @JvmStatic
    fun <T> listOf(vararg elements: T): List<T> = elements.asList()

    @JvmStatic
    fun <T> listOfSingle(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> listOfColors(vararg colors: T): List<T> = colors.asList()

    /**
     * Elements of other replace elements with the same key in context, so the right-hand side
     * wins.
     */
    @JvmStatic
    fun plus(context: CoroutineContext, other: CoroutineContext): CoroutineContext = context + other

    @JvmStatic
    fun checkNonNegative(value: Long, name: String) {
        // Zero passes. For example, value -1 with name "size" throws IllegalArgumentException with
        // the message "size must be non-negative, but was -1".
        require(value >= 0) { "$name must be non-negative, but was $value" }
    }

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    // An event is its name; building one only names it.
    @JvmStatic
    fun createEvent(name: String): String = name

    @JvmStatic
    fun buildEvent(name: String): String = name

    @JvmStatic
    fun build(name: String): String = name

    @JvmStatic
    fun buildFlagKey(name: String): String = name

    @JvmStatic
    fun forName(name: String): String = name

    /**
     * Logs each named event without parameters through the app's own analytics (app.ads2.Analytics:
     * the app's log and Firebase Analytics), as the app's other events go.
     */
    @JvmStatic
    fun sendEvents(names: List<*>) {
        // Names are logged in list order, and an empty list logs nothing. A null element is logged
        // as the text "null", because toString is called on a nullable value.
        for (name in names) {
            Analytics.logEvent(null, name.toString())
        }
    }

    @JvmStatic
    fun logEvents(names: List<*>) = sendEvents(names)

    @JvmStatic
    fun reportEvents(names: List<*>) = sendEvents(names)

    @JvmStatic
    fun process(names: List<*>) = sendEvents(names)

    @JvmStatic
    fun logEvent(name: String) = sendEvents(listOf(name))

    @JvmStatic
    fun sendEvent(name: String) = sendEvents(listOf(name))

    @JvmStatic
    fun report(name: String) = sendEvents(listOf(name))

    @JvmStatic
    fun submit(name: String) = sendEvents(listOf(name))

    @JvmStatic
    fun handle(name: String) = sendEvents(listOf(name))

    @JvmStatic
    fun saveFlag(name: String) = sendEvents(listOf(name))
}
