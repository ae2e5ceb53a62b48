/*
 * Holds welcome bonus settings: whether it is on, minutes after login and a product id, each
 * nullable.
 */
package com.dalralin.android.feature.data.config.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelcomeBonus(
    @Json(name = "is_enabled")
    val isEnabled: Boolean?,
    @Json(name = "time_after_login_minutes")
    val timeAfterLoginMinutes: Int?,
    @Json(name = "product_id")
    val productId: String?
)
