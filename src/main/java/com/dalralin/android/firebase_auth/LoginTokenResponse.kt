/*
 * Login response: a required success flag plus an optional error code, error text and URL.
 */
package com.dalralin.android.firebase_auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginTokenResponse(
    val success: Boolean,
    val errorCode: String?,
    val error: String?,
    val url: String?
)
