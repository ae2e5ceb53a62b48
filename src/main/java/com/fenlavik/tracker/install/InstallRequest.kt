package com.fenlavik.tracker.install

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class for the install request.
 */
@JsonClass(generateAdapter = true)
data class InstallRequest(
    @param:Json(name = "install_guid") val installGuid: String?,

    @param:Json(name = "app") val app: AppData,

    @param:Json(name = "device") val device: DeviceData,

    @param:Json(name = "google_play") val googlePlay: GooglePlayData?
)
