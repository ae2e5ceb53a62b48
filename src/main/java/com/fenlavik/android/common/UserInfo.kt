/*
 * Holds optional user attributes; every field defaults to null.
 */
package com.fenlavik.android.common

data class UserInfo(
    var email: String? = null,
    var gender: UserGender? = null,
    var maximumAdContentRating: AdContentRating? = null,
    var yearOfBirth: Int? = null
)
