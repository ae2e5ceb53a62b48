/*
 * Immutable Moshi-serialized model carrying two string fields read from the JSON keys "Url" and
 * "MemberUrl".
 */
package com.dalralin.android.feature.data.mirror.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MirrorData(
    @Json(name = "Url")
    val url: String,
    @Json(name = "MemberUrl")
    val memberUrl: String
)
