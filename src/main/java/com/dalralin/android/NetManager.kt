/*
 * Builds one shared HTTP stack for the backend and hands out API interfaces from it. The OkHttp
 * client and the Retrofit instance are each created lazily on first use, but the base URL is fixed
 * as soon as the object initializes. Each getter calls retrofit.create, so it returns a fresh
 * proxy per call. The purchase getter checks the test flag at call time, so the flag must be set
 * before the API is fetched, and an instance fetched earlier keeps its behaviour.
 */
package com.dalralin.android

import bonus.BonusApi
import com.dalralin.android.firebase_auth.FirebaseApi
import com.dalralin.android.general.GeneralApi
import com.dalralin.android.purchase.new_way.PurchaseApi
import com.dalralin.android.purchase.new_way.PurchaseResponse
import com.dalralin.android.purchase.new_way.PurchaseState
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetManager {

    /**
     * Evaluated when NetManager is first touched, so sBackendDomain must already be set by then;
     * later changes to it are not seen.
     */
    private val BASE_URL = "https://" + CuApplication.sBackendDomain

    private var testPurchaseMode = false

    fun getTestPurchaseMode(): Boolean {
        return testPurchaseMode
    }

    fun setTestPurchaseMode(testPurchaseMode: Boolean) {
        this.testPurchaseMode = testPurchaseMode
    }

    internal val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()

        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.readTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)

        // The debug flag is read only once, when the client is first built; body-level logging
        // prints full request and response bodies.
        if (CuApplication.sIsDebugMode) {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(httpLoggingInterceptor)
        }

        builder.build()
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }

    fun getFirebaseApi(): FirebaseApi {
        return retrofit.create(FirebaseApi::class.java)
    }

    // Stub used in test purchase mode; always reports a failed check
    private val testPurchaseApiImpl: PurchaseApi by lazy {
        object : PurchaseApi {

            override suspend fun checkAppPurchase(
                headers: Map<String, String>,
                prodId: String,
                token: String,
                transactionId: String,
                status: PurchaseState
            ): PurchaseResponse {
                return PurchaseResponse(false, "Error stub")
            }
        }
    }

    fun getPurchaseApi(): PurchaseApi {
        if (testPurchaseMode) {
            return testPurchaseApiImpl
        }
        return retrofit.create(PurchaseApi::class.java)
    }

    fun getBonusApi(): BonusApi {
        return retrofit.create(BonusApi::class.java)
    }

    fun getGeneralApi(): GeneralApi {
        return retrofit.create(GeneralApi::class.java)
    }

}
