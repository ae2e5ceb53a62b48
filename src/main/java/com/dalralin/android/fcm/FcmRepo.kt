/*
 * Contract for fetching the push messaging token and sending it to the backend.
 */
package com.dalralin.android.fcm

interface FcmRepo {

    suspend fun requestFcmToken(): String?
    fun sendTokenIfNecessary()
    suspend fun sendToken(token: String?): Boolean
}
