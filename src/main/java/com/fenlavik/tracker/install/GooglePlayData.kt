package com.fenlavik.tracker.install

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All three fields may be null, so a request can hold a referrer record that is only partly
 * filled.
 */
@JsonClass(generateAdapter = true)
/** Class that holds the Google Play install referrer details */
data class GooglePlayData(
    @param:Json(name = "referrer")
    val referrer: String?,
    @param:Json(name = "referrer_click_time")
    val referrerClickTime: Long?,
    @param:Json(name = "install_begin_time")
    val installBeginTime: Long?,
)
