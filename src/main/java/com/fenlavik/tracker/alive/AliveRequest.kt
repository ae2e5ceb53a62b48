/*
 * Holds the JSON payload for an alive call; Moshi writes each property under its snake_case @Json
 * key.
 */
package com.fenlavik.tracker.alive

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds this adapter at compile time, and only source, campaign and audience may be
 * null.
 */
@JsonClass(generateAdapter = true)
data class AliveRequest(
    @Json(name = "app_guid") val appGuid: String,
    @Json(name = "install_guid") val installGuid: String,
    @Json(name = "source_id") val sourceId: Int?,
    @Json(name = "campaign_id") val campaignId: Int?,
    @Json(name = "audience") val audience: String?,
    @Json(name = "first_install_time") val firstInstallTime: Long,
    @Json(name = "app_version_code") val appVersionCode: Int
)
