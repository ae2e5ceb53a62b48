/*
 * Loads Google Play install-referrer data and publishes it through a StateFlow, preferring a copy
 * cached in SharedPreferences under "googlePlay" and otherwise asking the Install Referrer API.
 * fetchGooglePlayData first emits the cached value and returns if it holds a referrer. Otherwise
 * it requests fresh details, caches them when they are non-null, and emits them.
 * requestInstallReferrer turns the callback-based client into a suspend call.
 */
package app.tracker.startup

import analytics.AnalyticRepo
import android.content.SharedPreferences
import app.dynamite.ColorListHelper
import holders.TaggedHolder
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails
import com.fenlavik.tracker.install.GooglePlayData
import com.fenlavik.tracker.install.GooglePlayDataJsonAdapter
import com.dalralin.android.CuApplication
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import tracking.ReferrerStatus
import tracking.Tracker
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GooglePlayReferrerFetcher(
    private val context: CuApplication,
    private val sharedPrefs: SharedPreferences,
    moshi: Moshi,
    private val analyticRepo: AnalyticRepo,
) {
    private val googlePlayAdapter = GooglePlayDataJsonAdapter(moshi)
    private val _googlePlayState = MutableStateFlow<GooglePlayData?>(null)
    val googlePlayState: StateFlow<GooglePlayData?> = _googlePlayState.asStateFlow()
    /**
     * Set to true only after a fetched record has been written to prefs by this instance, and
     * never reset.
     */
    var googlePlayDataSaved: Boolean = false
        internal set

    suspend fun fetchGooglePlayData() {
        // Any failure reading or parsing the cached JSON yields null instead of throwing.
        val saved = runCatching {
            val json = sharedPrefs.getString("googlePlay", null)
            if (json == null) {
                null
            } else {
                runCatching {
                    googlePlayAdapter.fromJson(json)
                }.getOrNull()
            }
        }.getOrNull()
        _googlePlayState.value = saved

        if (googlePlayState.value?.referrer != null) return

        val fetched = requestInstallReferrer()
        if (fetched != null) {
            val json = googlePlayAdapter.toJson(fetched)
            sharedPrefs.edit().putString("googlePlay", json).apply()
            googlePlayDataSaved = true
        }
        // The fetched value is emitted even when null, so if the request fails, a cached record
        // without a referrer is replaced by null.
        _googlePlayState.value = fetched
    }

    private suspend fun requestInstallReferrer(): GooglePlayData? {
        // The coroutine resumes only when cont is resumed: here, on a startConnection exception,
        // and otherwise through the holder passed to startConnection.
        val details = suspendCoroutine<ReferrerDetails?> { cont ->
            ColorListHelper.logEvent(analyticRepo, ReferrerStatus.GOOGLE_PLAY_REQUESTED)
            val client = InstallReferrerClient.newBuilder(context).build()
            try {
                client.startConnection(TaggedHolder(this, cont, client, 25))
                ColorListHelper.logEvent(analyticRepo, ReferrerStatus.GOOGLE_PLAY_STARTED_CONNECTION)
            } catch (error: Exception) {
                Tracker.logError("Error starting connection, e=" + error.message)
                cont.resume(null)
            }
        }

        if (details == null) return null
        // The API reports seconds, and both timestamps are converted to milliseconds, so 12 s
        // becomes 12000 ms.
        return GooglePlayData(
            details.installReferrer,
            details.referrerClickTimestampSeconds * 1000L,
            details.installBeginTimestampSeconds * 1000L,
        )
    }
}
