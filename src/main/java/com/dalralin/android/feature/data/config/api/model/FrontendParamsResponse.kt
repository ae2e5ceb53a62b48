package com.dalralin.android.feature.data.config.api.model

import com.squareup.moshi.JsonClass

/**
 * A missing frontParams key gives an all-null FrontParams rather than failing.
 */
@JsonClass(generateAdapter = true)
data class FrontendParamsResponse(
    @JvmField val frontParams: FrontParams = FrontParams(),
) {
    /** The front params, under the name the profile screens' state updater reads them by. */
    val params: FrontParams
        get() = frontParams
}
