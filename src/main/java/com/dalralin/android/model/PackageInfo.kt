/*
 * Holds one package record read from JSON by Moshi; package_id and coins are required, and every
 * other field may be null or absent.
 */
package com.dalralin.android.model

import app.chat.model.ChipStyle

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi uses PackageInfoJsonAdapter, which maps each snake_case key to
 * its property.
 */
@JsonClass(generateAdapter = true)
data class PackageInfo(
    @field:Json(name = "package_id") val packageId: String,
    @field:Json(name = "coins") val coins: Int,
    @field:Json(name = "is_base") val isBase: Boolean?,
    @field:Json(name = "image_id") val imageId: Int?,
    @field:Json(name = "style") val style: ChipStyle?,
    @field:Json(name = "badge_text") val badgeText: String?,
    @field:Json(name = "subtext") val subtext: String?
)
