/*
 * A registration request body of an ID token, birth date and gender, all required strings under
 * lower-case JSON names.
 */
package com.dalralin.android.firebase_auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirebaseRegisterRequest(
    @Json(name = "idtoken")
    val idToken: String,
    @Json(name = "birthdate")
    val birthdate: String,
    @Json(name = "gender")
    val gender: String,
)
