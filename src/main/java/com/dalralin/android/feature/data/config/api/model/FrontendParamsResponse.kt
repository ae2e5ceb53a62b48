/*
 * Wraps FrontParams, defaulting to FrontParams() with every value null.
 */
package com.dalralin.android.feature.data.config.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FrontendParamsResponse(
    val frontParams: FrontParams = FrontParams(),
)
