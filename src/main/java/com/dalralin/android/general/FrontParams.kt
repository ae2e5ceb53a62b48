/*
 * Immutable JSON model for the ads_flow flag, which may be absent or null.
 */
package com.dalralin.android.general

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FrontParams(
    @Json(name = "ads_flow") val adsFlow: Boolean?,
)
