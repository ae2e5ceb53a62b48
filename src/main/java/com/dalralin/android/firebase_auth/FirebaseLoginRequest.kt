/*
 * A login request body holding one ID token, sent under the JSON name "idtoken".
 */
package com.dalralin.android.firebase_auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirebaseLoginRequest(
    @Json(name = "idtoken")
    val idToken: String,
)
