/*
 * Builds an AppData record from the device info and the package's version and first-install time,
 * and keeps the first record ever built in SharedPreferences under the "app" key. Both properties
 * are lazy: currentAppData is built once per instance, and appData returns the stored record or,
 * when nothing parseable is stored, saves and returns that same currentAppData object.
 */
package app.tracker.startup

import android.content.SharedPreferences
import com.fenlavik.tracker.install.AppData
import com.fenlavik.tracker.install.AppDataJsonAdapter
import com.dalralin.android.CuApplication
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.UUID

class AppDataProvider(
    private val application: CuApplication,
    private val prefs: SharedPreferences,
    private val moshi: Moshi,
    private val deviceInfo: String,
) {

    private val appDataValue = lazy { load() }

    /** This run's app data, as built now (the stored [appData] is the first install's). */
    val currentAppData: AppData get() = appDataValue.value

    // Previously stored app data, or freshly built data that is stored right away.
    val appData: AppData by lazy {
        val appDataAdapter: JsonAdapter<AppData> = AppDataJsonAdapter(moshi)
        val saved = prefs.getString("app", null)
        // A stored string that fails to parse counts as no stored value, so it is overwritten
        // below.
        val existing = saved?.let { state -> runCatching { appDataAdapter.fromJson(state) }.getOrNull() }
        if (existing != null) return@lazy existing
        // Reusing the lazy value means that on a first run appData and currentAppData are the same
        // object with the same random UUID.
        val next = appDataValue.value
        prefs.edit().putString("app", appDataAdapter.toJson(next)).apply()
        next
    }

    private fun load(): AppData {
        // If the package lookup throws, the version and install-time fields are passed as null
        // instead of failing the load.
        val packageInfo = runCatching {
            application.packageManager.getPackageInfo(application.packageName, 0)
        }.getOrNull()
        return AppData(
            deviceInfo,
            application.packageName,
            packageInfo?.versionName,
            packageInfo?.versionCode,
            "1.5.8",
            43,
            UUID.randomUUID().toString(),
            packageInfo?.firstInstallTime,
            null,
        )
    }
}
