/*
 * Top-level response wrapper that must carry a non-null frontParams object.
 */
package com.dalralin.android.general

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FrontendParamsResponse(
    val frontParams: FrontParams,
)
