/*
 * Gathers device details once and caches them as JSON in SharedPreferences. init first restores
 * the stored record. If the device id or the advertising id is missing, it gathers a fresh record,
 * saves it over the old one and raises newDataAvailable. Read deviceData only after init has
 * returned. Until then it may still be null.
 */
package com.fenlavik.tracker.install

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Context.TELEPHONY_SERVICE
import android.content.Context.WINDOW_SERVICE
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebSettings
import com.squareup.moshi.Moshi
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

class DeviceInfo(
    private val app: Application,
    private val pref: SharedPreferences,
    moshi: Moshi
) {

    private val prefName = "device"
    private val adapter = DeviceDataJsonAdapter(moshi)
    var deviceData : DeviceData? = null
    var isInit = false
        private set

    var newDataAvailable = false

    /**
     * isInit becomes true before any loading, so it shows that init has started, not that it has
     * finished.
     */
    suspend fun init() {
        isInit = true

        val storedData = runCatching { loadFromPref() }.getOrNull()
        this.deviceData = storedData

        // A stored record with both ids ends init early. Otherwise the whole record is gathered
        // again, not only the missing fields.
        if (isDataFilled()) return

        val currentData = requestDeviceData()
        saveToPref(currentData)
        // This class never clears the flag, so resetting it after the new data is handled is up to
        // the caller.
        newDataAvailable = true
        this.deviceData = currentData
    }

    private fun loadFromPref(): DeviceData? {
        val dataJson = pref.getString(prefName, null) ?: return null
        // A record that cannot be parsed becomes null. isDataFilled then fails, which makes init
        // gather fresh data.
        return runCatching { adapter.fromJson(dataJson) }.getOrNull()
    }

    private fun saveToPref(data: DeviceData) {
        val json = adapter.toJson(data)
        pref.edit().putString(prefName, json).apply()
    }

    fun isDataFilled(): Boolean {
        // Only these two fields count. A stored record with a null locale or operator is kept as
        // it is.
        return deviceData?.deviceId != null && deviceData?.googleAid != null
    }


    @SuppressLint("HardwareIds")
    private suspend fun requestDeviceData(): DeviceData {
        val wm = app.getSystemService(WINDOW_SERVICE) as? WindowManager
        val metrics = DisplayMetrics()
        // If there is no WindowManager, the metrics keep their zero defaults and the screen size
        // is recorded as 0 by 0.
        wm?.defaultDisplay?.getMetrics(metrics)
        val manager = app.getSystemService(TELEPHONY_SERVICE) as? TelephonyManager

        // Integer division drops any part of an hour: a rawOffset of 19800000 ms gives 5, and
        // -12600000 ms gives -3.
        return DeviceData(
            deviceId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID),
            os = "android",
            osVersion = Build.VERSION.RELEASE,
            sdkVersion = Build.VERSION.SDK_INT,
            brand = Build.BRAND,
            model = Build.MODEL,
            locale = Resources.getSystem().configuration.locale.toString(),
            screenWidth = metrics.widthPixels,
            screenHeight = metrics.heightPixels,
            useragent = runCatching { WebSettings.getDefaultUserAgent(app) }.getOrNull(),
            // Raw UTC offset in whole hours
            timeZoneOffset = TimeZone.getDefault().rawOffset / 1000 / 60 / 60,
            operator = manager?.networkOperatorName,
            googleAid = getGoogleAid(app)
        )
    }

    // Suspends until the advertising id lookup on the IO dispatcher resumes the continuation
    private suspend fun getGoogleAid(context: Context): String? = suspendCoroutine {
        // requestDeviceData, and so init, stays suspended until fetchGoogleAid resumes the
        // continuation passed to it.
        CoroutineScope(Dispatchers.IO).launch {
            fetchGoogleAid(it, context)
        }
    }

}
