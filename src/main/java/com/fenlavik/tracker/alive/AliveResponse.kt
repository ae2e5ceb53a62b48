/*
 * Parses the alive call's JSON reply into its single boolean success flag.
 */
package com.fenlavik.tracker.alive

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliveResponse(
    @Json(name = "success") val success: Boolean
)
