package com.fenlavik.tracker.install

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Class that holds everything about the app (and the tracker version etc.)
 */
@JsonClass(generateAdapter = true)
data class AppData(
    @param:Json(name = "app_guid")
    val appGuid: String?,
    @param:Json(name = "store_app_id")
    val storeAppId: String?,
    @param:Json(name = "app_version_name")
    val appVersionName: String?,
    @param:Json(name = "app_version_code")
    val appVersionCode: Int?,
    @param:Json(name = "sdk_version_name")
    val sdkVersionName: String?,
    @param:Json(name = "sdk_version_code")
    val sdkVersionCode: Int?,
    @param:Json(name = "app_uuid")
    val appUuid: String?,
    @param:Json(name = "first_install_time")
    val firstInstallTime: Long?,
    @param:Json(name = "var")
    val trackerVar: String?
)
