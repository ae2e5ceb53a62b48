/*
 * Blocking calls to the profile backend on CuApplication's mobile domain. Each call builds its
 * URL, tags the request for logs, executes it on the calling thread and turns the text into JSON
 * or ProfileData. An IOException from execute or text passes to the caller. Only a JSONException
 * is caught; it is printed and turned into null. postJsonAsync alone leaves the calling thread,
 * and saveProfile returns the raw response for the caller to inspect.
 */
package com.bumptech.glide

import app.task3.TaskRunnable
import app.account.HttpRequest
import app.account.HttpResponse
import app.di.ErrorSuccessCallback
import app.text.CommonHelpers
import com.dalralin.android.CuApplication
import com.dalralin.android.profile.ProfileData
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// The app's profile API calls (getUserSettingsEditData, saveprofile, getphotos, getusereditdata,
// refdata) that the shrinker kept in this class. Its library members (a one-row barcode writer,
// coroutine, kotlin-reflect, Glide image header, DASH and analytics helpers) stand in
// d_2LibraryParts, which stays out of the build.
abstract class ProfileEditApi(@JvmField val variant: Int) {

    companion object {

        /**
         * Returns null when the response text is not a JSON object; the parse error is only
         * printed.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun fetchUserSettingsEditData(): JSONObject? {
            // The URL is built again on every call, so a change to customDomainMobile applies to
            // the next request.
            val resultUrl = CommonHelpers.appendTwoStrings(StringBuilder("https://"), CuApplication.customDomainMobile, "/Data.svc/getUserSettingsEditData")
            val request = HttpRequest(resultUrl)
            request.logTag = "getUserSettingsEditData"
            val responseText = request.execute().text()
            try {
                // A body of "[]" is valid JSON but not an object, so it also returns null; "{}"
                // returns an empty object.
                return JSONObject(responseText)
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * The callback is handed to TaskRunnable; this method never invokes it itself.
         */
        @JvmStatic
        fun postJsonAsync(json: JSONObject, callback: ErrorSuccessCallback) {
            // Each call starts its own thread and returns immediately.
            Thread(TaskRunnable(23, json, callback)).start()
        }

        /**
         * Runs on the calling thread and returns the response without checking its status; the
         * caller reads the outcome from it.
         */
        @JvmStatic
        fun saveProfile(json: JSONObject): HttpResponse {
            val resultUrl = CommonHelpers.appendTwoStrings(StringBuilder("https://"), CuApplication.customDomainMobile, "/Data.svc/saveprofile")
            val request = HttpRequest(resultUrl)
            // Only this call sets POST with a JSON body; the fetches keep HttpRequest's default
            // method.
            request.method = "POST"
            request.setJsonBody(json)
            request.logTag = "saveprofile"
            return request.execute()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun fetchPhotos(): JSONArray? {
            val resultUrl = CommonHelpers.appendTwoStrings(StringBuilder("https://"), CuApplication.customDomainMobile, "/Data.svc/getphotos")
            val request = HttpRequest(resultUrl)
            request.logTag = "getphotos"
            val responseText = request.execute().text()
            try {
                // Here the top level must be an array: "{}" gives null, and "[]" gives an empty
                // array.
                return JSONArray(responseText)
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun fetchUserEditData(): ProfileData? {
            val resultUrl = CommonHelpers.appendTwoStrings(StringBuilder("https://"), CuApplication.customDomainMobile, "/Data.svc/getusereditdata")
            val request = HttpRequest(resultUrl)
            request.logTag = "getusereditdata"
            val response = request.execute()
            val responseText = response.text()
            var result: ProfileData? = null
            // A JSONException from parsing or from the ProfileData constructor leaves the result
            // null.
            try {
                val json = JSONObject(responseText)
                result = ProfileData(json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun fetchRefData(): JSONObject? {
            val resultUrl = CommonHelpers.appendTwoStrings(StringBuilder("https://"), CuApplication.customDomainMobile, "/Data.svc/refdata/")
            // The fixed suffix is appended after the trailing slash of the refdata path and forms
            // one path segment.
            val request = HttpRequest(resultUrl +
                "relstat_body_race_sexuality_attr_gender_inter_look_gender")
            request.logTag = "refdata"
            val responseText = request.execute().text()
            try {
                return JSONObject(responseText)
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
        }

    }

}
