/*
 * Fetches the app's install referrer from Google Play, caches it as JSON in shared preferences and
 * publishes it through googlePlayDataFlow. init first restores the cached value, and only when
 * that value lacks a referrer does it query the Install Referrer service, save the result and set
 * newDataAvailable. The callback-based referrer client is wrapped in a suspending call that
 * resumes with the details or with null, and each step is reported to AnalyticRepo.
 */
package com.fenlavik.tracker.install

import android.app.Application
import android.content.SharedPreferences
import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.fenlavik.tracker.analytic.AnalyticRepo
import com.fenlavik.tracker.analytic.EventId
import com.fenlavik.tracker.analytic.MyLog
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class GooglePlayInfo(
    private val app: Application,
    private val pref: SharedPreferences,
    moshi: Moshi,
    private val analyticRepo: AnalyticRepo,
) {

    /**
     * Preference key under which the Moshi-encoded GooglePlayData is stored.
     */
    private val prefName = "googlePlay"

    var isInit = false
        private set

    /**
     * Set to true only when init fetched and saved fresh data; nothing in this class resets it.
     */
    var newDataAvailable = false

    private val adapter = GooglePlayDataJsonAdapter(moshi)

    private val _googlePlayDataFlow = MutableStateFlow<GooglePlayData?>(null)
    val googlePlayDataFlow: StateFlow<GooglePlayData?> = _googlePlayDataFlow.asStateFlow()

    /**
     * isInit is set before any suspension, so it reads true even while the referrer request is
     * still pending.
     */
    suspend fun init() {
        isInit = true
        // Any exception while reading or decoding the cached value leaves the flow null instead of
        // failing init.
        _googlePlayDataFlow.value = runCatching { loadFromPref() }.getOrNull()

        if (isDataFilled()) return

        // A null result from the service is published as null and nothing is saved, so the next
        // init queries again.
        _googlePlayDataFlow.value = requestGooglePlayData()?.also {
            saveToPref(it)
            newDataAvailable = true
        }
    }

    private fun loadFromPref(): GooglePlayData? {
        // A missing key returns null, and malformed JSON is caught and also yields null.
        val string = pref.getString(prefName, null) ?: return null
        return runCatching { adapter.fromJson(string) }.getOrNull()
    }

    private fun saveToPref(googlePlayData: GooglePlayData) {
        val s = adapter.toJson(googlePlayData)
        // apply writes asynchronously, so the stored string can briefly lag behind the flow value.
        pref.edit().putString(prefName, s).apply()
    }

    fun isDataFilled(): Boolean {
        // A stored record whose referrer is null counts as unfilled, so init still makes a new
        // request.
        return googlePlayDataFlow.value?.referrer != null
    }

    private suspend fun requestGooglePlayData(): GooglePlayData? {
        return requestReferrerDetails()?.let {
            // The library reports timestamps in seconds, and multiplying by 1000 gives
            // milliseconds, so 1500 s becomes 1500000 ms.
            GooglePlayData(
                referrer = it.installReferrer,
                referrerClickTime = it.referrerClickTimestampSeconds * 1000,
                installBeginTime = it.installBeginTimestampSeconds * 1000,
            )
        }
    }

    private suspend fun requestReferrerDetails(): ReferrerDetails? {
        // The continuation resumes from one of three paths: the setup callback with OK, the setup
        // callback with an error code, or a failure thrown by startConnection.
        return suspendCoroutine { continuation ->
            analyticRepo.regEvent(EventId.GOOGLE_PLAY_REQUESTED)

            val referrerClient = InstallReferrerClient.newBuilder(app).build()

            val referrerStateListener = object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    analyticRepo.regEvent(EventId.GOOGLE_PLAY_SETUP_FINISHED)
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            analyticRepo.regEvent(EventId.GOOGLE_PLAY_RESPONSE_CODE_OK)
                            // Connection established.
                            var details: ReferrerDetails? = null
                            // A RemoteException is logged and leaves details null, so the
                            // coroutine still resumes, with null.
                            try {
                                details = referrerClient.installReferrer
                                analyticRepo.regEvent(EventId.GOOGLE_PLAY_GOT_REFERRER)
                            } catch (e: RemoteException) {
                                MyLog.e("Error getting referrer, e=${e.message}")
                            }

                            if (details != null) {
                                analyticRepo.regEvent(EventId.GOOGLE_PLAY_REFERRER_NOT_NULL)
                            }

                            // The connection is closed before resuming, so the client is released
                            // once the details have been read.
                            referrerClient.endConnection()
                            continuation.resume(details)
                        }
                        else -> {
                            MyLog.e("Referrer setup error, responseCode is $responseCode")
                            continuation.resume(null)
                        }
                    }
                }

                // This callback only logs the disconnect and does not resume the continuation.
                override fun onInstallReferrerServiceDisconnected() {
                    analyticRepo.regEvent(EventId.GOOGLE_PLAY_SERVICE_DISCONNECTED)
                }
            }

            // If startConnection throws, the error is logged and the coroutine resumes with null,
            // so init sees no data.
            try {
                referrerClient.startConnection(referrerStateListener)
                analyticRepo.regEvent(EventId.GOOGLE_PLAY_STARTED_CONNECTION)
            } catch (e: Exception) {
                MyLog.e("Error starting connection, e=${e.message}")
                continuation.resume(null)
            }
        }
    }
}
