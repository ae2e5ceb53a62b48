/*
 * Holds motivated verification settings read from snake_case JSON names, each value allowed to be
 * null.
 */
package com.dalralin.android.feature.data.config.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MotivatedVerification(
    @Json(name = "is_enabled")
    val isEnabled: Boolean?,
    @Json(name = "reward_amount")
    val rewardAmount: Int?,
    @Json(name = "cooldown_hours")
    val cooldownHours: Long?
)
