/*
 * A Retrofit GET for the backend purchase check: the map goes out as request headers, the other
 * arguments as query parameters, and a non-2xx reply makes the call throw.
 */
package com.dalralin.android.purchase.new_way

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

/**
 * The backend's purchase check: the server verifies the store purchase and credits its coins.
 */
interface PurchaseApi {
    @GET("/data.svc/CheckAppPurchase")
    suspend fun checkAppPurchase(
        @HeaderMap cookie: Map<String, String>,
        @Query("ProdID") productName: String,
        @Query("token") purchaseToken: String,
        @Query("transactionId") orderId: String,
        @Query("status") purchaseState: PurchaseState
    ): PurchaseResponse
}
