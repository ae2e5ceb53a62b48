package com.fenlavik.tracker.install

import android.app.Application
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import java.util.UUID

class AppInfo(
    private val app: Application,
    private val pref: SharedPreferences,
    private val moshi: Moshi,
    private var appGuid: String,
    private var trackerVar: String?
) {

    /**
     * The first stored record wins: later launches return the saved JSON, so appUuid and
     * firstInstallTime keep their first-run values. Missing or unparsable JSON is replaced with
     * the current data.
     */
    val firstAppData: AppData by lazy {
        val adapter = AppDataJsonAdapter(moshi)
        val dataJson = pref.getString("app", null)
        val storedData = dataJson?.let {
            runCatching { adapter.fromJson(it) }.getOrNull()
        }
        if (storedData != null) {
            storedData
        } else {
            val currentData = currentAppData
            val json = adapter.toJson(currentData)
            pref.edit().putString("app", json).apply()
            currentData
        }
    }

    /**
     * appUuid is a new random UUID for each instance, so only the copy saved by firstAppData stays
     * stable across launches.
     */
    val currentAppData: AppData by lazy {
        // If the package lookup fails, the version name, version code and install time become
        // null.
        val packageInfo = runCatching {
            app.packageManager.getPackageInfo(app.packageName, 0)
        }.getOrNull()
        AppData(
            appGuid = appGuid,
            storeAppId = app.packageName,
            appVersionName = packageInfo?.versionName,
            appVersionCode = packageInfo?.versionCode,
            sdkVersionName = "1.5.8",
            sdkVersionCode = 43,
            appUuid = UUID.randomUUID().toString(),
            firstInstallTime = packageInfo?.firstInstallTime,
            trackerVar = trackerVar
        )
    }
}
