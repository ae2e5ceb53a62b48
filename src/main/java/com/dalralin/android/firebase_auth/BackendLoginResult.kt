/*
 * Login outcomes grouped by the stage that failed: provider, Firebase or backend. Each constant is
 * a single shared instance, so details is shared too.
 */
package com.dalralin.android.firebase_auth

enum class BackendLoginResult(var details: String? = null) {
    SUCCESS,

    PROVIDER_USER_ERROR,
    PROVIDER_USER_CANCELLED,

    FIREBASE_USER_ERROR_EMPTY_TOKEN,
    FIREBASE_USER_ERROR_COLLISION,
    FIREBASE_USER_ERROR_SIGN_IN,
    FIREBASE_USER_ERROR_NULL,
    FIREBASE_TOKEN_ID_ERROR,

    BACKEND_USER_NOT_EXIST_ERROR,
    BACKEND_USER_DELETED_ERROR,
    BACKEND_OTHER_ERROR
}
