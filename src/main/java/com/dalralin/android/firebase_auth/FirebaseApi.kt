/*
 * Retrofit suspend endpoints on the backend for token login, token registration and
 * FreeFirebaseAccount. The first two return LoginTokenResponse and the last returns BaseResponse.
 */
package com.dalralin.android.firebase_auth

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FirebaseApi {

    @POST("/Api.svc/LoginByToken")
    suspend fun loginByToken(@Body firebaseLoginRequest: FirebaseLoginRequest): LoginTokenResponse

    @POST("/Api.svc/RegisterByToken")
    @Headers("X-Frontend: 1-8.7.5.158")
    suspend fun registerByToken(@Body firebaseRegisterRequest: FirebaseRegisterRequest): LoginTokenResponse

    @POST("/Api.svc/FreeFirebaseAccount")
    suspend fun freeFirebaseAccount(@Body firebaseLoginRequest: FirebaseLoginRequest): BaseResponse
}
