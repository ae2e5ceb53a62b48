/*
 * Read-only app and install identifiers with source, campaign and optional audience.
 */
package com.fenlavik.android.common

data class TrackerInfo(
    val appVersionName: String,
    val appGuid: String,
    val installGuid: String,
    val sourceId: Int,
    val campaignId: Int,
    val audience: String?,
)
