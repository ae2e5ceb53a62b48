package com.fenlavik.tracker.install

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class that holds all the information about the mobile device.
 */
@JsonClass(generateAdapter = true)
data class DeviceData(
    @param:Json(name = "device_id") val deviceId: String?,
    @param:Json(name = "os") val os: String?,
    @param:Json(name = "os_version") val osVersion: String?,
    @param:Json(name = "sdk_version") val sdkVersion: Int?,
    @param:Json(name = "brand") val brand: String?,
    @param:Json(name = "model") val model: String?,
    @param:Json(name = "locale") val locale: String?,
    @param:Json(name = "screen_width") val screenWidth: Int?,
    @param:Json(name = "screen_height") val screenHeight: Int?,
    @param:Json(name = "useragent") val useragent: String?,
    @param:Json(name = "time_zone_offset") val timeZoneOffset: Int?,
    @param:Json(name = "operator") val operator: String?,
    @param:Json(name = "google_aid") val googleAid: String?,
)
