/*
 * Runs one of several network or session jobs picked by the type code, casting target and payload
 * to the types that branch expects. Each branch reports its outcome through the payload callback,
 * with onSuccess or onError. The password, profile, avatar and photo branches send a request and
 * judge the reply in different ways: a JSON flag, a plain "true" body, or the HTTP status. Every
 * failure path returns or ends straight after its onError call, so each run reports once, unless
 * the callback itself throws inside a try.
 */
package app.task3

import app.account.ApiClient
import app.account.HttpRequest
import app.ads.DispatchHandler
import app.ads.MultiInterfaceDelegate
import app.di.ErrorSuccessCallback
import app.di.SessionStore
import com.dalralin.android.CuApplication
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one of several unrelated jobs chosen by type; target and payload are cast inside each
 * branch, so a pair that does not match its type throws ClassCastException when run. Any type not
 * listed, not just 29, falls through to the playback-state branch at the end.
 * The library branches, that fallback among them, are in [TaskRunnableLibraryParts]; here an unlisted
 * type does nothing.
 */
class TaskRunnable(val type: Int, val target: Any?, val payload: Any?) : Runnable {

    override fun run() {
        when (type) {
            13 -> {
                val callback = payload as DispatchHandler
                val session = target as SessionStore
                try {
                    // onSuccess sits inside the try, so an exception thrown by the callback itself
                    // also ends in the fixed onError message.
                    session.fetchEvents()
                    callback.onSuccess()
                } catch (e: java.lang.Exception) {
                    callback.onError("can't get events stat")
                }
            }

            22 -> {
                val login = target as String
                val callback = payload as MultiInterfaceDelegate
                try {
                    val response = ApiClient.requestPasswordRecovery(login)
                    val jsonObject = JSONObject(response)
                    // getBoolean throws if "success" is missing or not a boolean, and the catch
                    // turns that into "Error (message)". For example,
                    // {"success":false,"errorText":"x"} gives "Error, server did not reset pass
                    // (x)".
                    if (jsonObject.getBoolean("success")) {
                        callback.onSuccess()
                    } else {
                        callback.onError(
                            "Error, server did not reset pass (" + jsonObject.optString("errorText") + ")"
                        )
                    }
                } catch (e: java.lang.Exception) {
                    callback.onError("Error (" + e.message + ")")
                }
            }

            23 -> {
                val profileJson = target as JSONObject
                val callback = payload as ErrorSuccessCallback
                // If the save call or reading its body fails, the branch reports onError(null) and
                // returns, so no JSON parsing is tried.
                val responseBody = try {
                    com.bumptech.glide.ProfileEditApi.saveProfile(profileJson).readBody()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    callback.onError(null)
                    return
                }
                val jsonObject = try {
                    JSONObject(responseBody)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    callback.onError(null)
                    return
                }
                // Success needs "success" true and "reload" present and false, because a missing
                // reload defaults to true. So {"success":true} goes to onError with errorText,
                // just like {"success":false}.
                if (jsonObject.optBoolean("success", false)) {
                    if (!jsonObject.optBoolean("reload", true)) {
                        callback.onSuccess()
                    } else {
                        callback.onError(jsonObject.optString("errorText"))
                    }
                } else {
                    callback.onError(jsonObject.optString("errorText"))
                }
            }

            24 -> {
                val file = target as String
                val callback = payload as ErrorSuccessCallback

                // The host is read from CuApplication.customDomainMobile each time the job runs.
                val url = "https://" + CuApplication.customDomainMobile + "/Data.svc/setavatar"

                val json = try {
                    JSONObject().putOpt("file", file)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    callback.onError(null)
                    return
                }

                try {
                    val request = HttpRequest(url)
                    request.method = "POST"
                    request.setJsonBody(json)
                    request.logTag = "setavatar"
                    // parseBoolean is true only for the text "true", in any case. Any other body,
                    // such as "false", a JSON object or an empty reply, is treated as failure.
                    if (java.lang.Boolean.parseBoolean(request.execute().readBody())) {
                        callback.onSuccess()
                    } else {
                        callback.onError(null)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    callback.onError(null)
                }
            }

            25 -> {
                val file = target as String
                val callback = payload as ErrorSuccessCallback

                // This branch builds the same single-field JSON POST as the avatar branch, but it
                // decides the result from the status code, not the body.
                val url = "https://" + CuApplication.customDomainMobile + "/Data.svc/deletephoto"

                val json = try {
                    val jsonObject = JSONObject()
                    jsonObject.putOpt("file", file)
                    jsonObject
                } catch (e: JSONException) {
                    e.printStackTrace()
                    callback.onError(null)
                    return
                }

                try {
                    val request = HttpRequest(url)
                    request.method = "POST"
                    request.setJsonBody(json)
                    request.logTag = "deletephoto"
                    // Only exactly 200 counts as success. Other success codes such as 201 or 204
                    // are reported through onError(null).
                    if (request.execute().statusCode == 200) {
                        callback.onSuccess()
                    } else {
                        callback.onError(null)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    callback.onError(null)
                }
            }
        }
    }
}
