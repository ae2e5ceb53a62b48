/*
 * Wraps Google Play Billing behind PurchaseRepo: it connects one shared BillingClient, loads
 * catalog product details and owned in-app purchases into maps, and starts the purchase screen.
 * Purchases are checked with the app's server before they are consumed. Play's purchase callbacks
 * are forwarded to updatedPurchasesFlow. verifyPaymentWithRetry tries the server three times. On
 * failure it queues the purchase in notVerifiedPurchases and starts a background checker that
 * retries with exponential backoff until that list is empty. Purchases that are later verified and
 * consumed, by the checker or by resolveProblemPurchases, are emitted on a separate background
 * flow.
 */
package com.dalralin.android.purchase.new_way

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.dalralin.android.CuApplication
import com.dalralin.android.NetManager
import app.di.SessionStore
import com.dalralin.android.analytic.AnalyticManager
import com.dalralin.android.analytic.EVENT_COINS_PAY_RECIEVED_ON_BACK
import com.dalralin.android.analytic.EVENT_COINS_PAY_RETRY_FAILED
import com.dalralin.android.analytic.EVENT_COINS_PAY_RETRY_STARTED
import com.dalralin.android.analytic.EVENT_COINS_PAY_RETRY_SUCCESS
import com.dalralin.android.analytic.EVENT_COINS_PAY_SENT_TO_BACK
import com.dalralin.android.analytic.FbManager
import com.dalralin.android.purchase.PurchaseCatalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlin.math.pow

/**
 * netManager supplies the purchase API used for server verification, and analyticManager records
 * every verification attempt and its outcome.
 */
open class PurchaseRepoImpl(private val netManager: NetManager, private val analyticManager: AnalyticManager) :
    PurchaseRepo {
    /** Get all google play products info */
    var billingClient: BillingClient? = null

    /**
     * Holds the background checker loop. runPurchaseCheckerDemon cancels the previous job before
     * launching a new one, so each start replaces the earlier loop.
     */
    private var verifyPurchaseJob: Job? = null

    /** Reset to 0 when the checker starts and after a successful verification. Increase on each fail verification */
    private var verifyRetryAttempt = 0

    /**
     * Not verified via net purchases.
     * We have to send verification request again in runPurchaseCheckerDemon.
     */
    private val notVerifiedPurchases = mutableListOf<Purchase>()

    /**
     * Keyed by product id and rebuilt by queryProductDetails. launchBillingFlow returns without
     * doing anything when the id is missing here, so this map must be filled before a purchase can
     * start.
     */
    override val productDetailsMap: MutableMap<String, ProductDetails> = HashMap()

    /** Active user purchases */
    override val purchasesMap: MutableMap<String, Purchase> = HashMap()

    /**
     * Created with no replay, so updates emitted while nobody is collecting are dropped rather
     * than buffered.
     */
    override val updatedPurchasesFlow = MutableSharedFlow<UpdatedPurchase>()

    /**
     * Also has no replay. Consumers see it only through
     * listenVerifiedAndConsumedInBackgroundPurchases, as a read-only flow.
     */
    private val verifiedAndConsumedInBackgroundPurchaseFlow = MutableSharedFlow<Purchase>()

    /**
     * Suspends until a usable client exists. A client that is already ready is returned at once.
     * Otherwise a new client is built and connected, and the call resumes with it on an OK setup
     * or with null on any other response. isResumed guards every resume, because resuming a
     * suspendCoroutine continuation twice throws.
     */
    override suspend fun connectToBilling(): BillingClient? = suspendCoroutine { cont ->
        var isResumed = false

        // A client that exists but is not ready falls through and is replaced by the new one
        // below.
        billingClient?.let {
            if (it.isReady) {
                isResumed = true
                cont.resume(it)
            }
        }

        if (!isResumed) {
            /** Forwards every purchase update from Google Play to updatedPurchasesFlow */
            val purchaseUpdatedListener =
                PurchasesUpdatedListener { billingResult: BillingResult, purchases: MutableList<Purchase>? ->

                    CoroutineScope(Dispatchers.IO).launch {
                        // A null purchase list from Play stays null, and a non-null list is copied
                        // without null entries.
                        val purchasesResult = UpdatedPurchase(billingResult, purchases?.filterNotNull())
                        updatedPurchasesFlow.emit(purchasesResult)
                    }
                }

            // Pending purchases are enabled, so purchases awaiting payment also reach the listener
            // and updatedPurchasesFlow.
            billingClient = BillingClient.newBuilder(CuApplication.get())
                .enablePendingPurchases().setListener(purchaseUpdatedListener).build()

            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {}

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Only an OK setup hands back the client. Every other code resolves to null,
                    // which callers treat as billing being unavailable.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (!isResumed) {
                            billingClient?.let {
                                cont.resume(it)
                                isResumed = true
                            }
                        }
                    } else {
                        if (!isResumed) {
                            isResumed = true
                            cont.resume(null)
                        }
                    }
                }
            })
        }
    }

    /**
     * Returns false only when no connection could be made. An empty or null product list from Play
     * still returns true, leaving productDetailsMap empty.
     */
    override suspend fun queryProductDetails(): Boolean {
        val billingClient = connectToBilling() ?: return false

        // The products of the catalog the shop shows (the purchase config's packages and discounts).
        val productList = PurchaseCatalog.INSTANCE.productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        // leverage queryProductDetails Kotlin extension function
        productDetailsMap.clear()
        // The map was cleared before this suspending query, so other readers briefly see it empty
        // until results arrive.
        val productDetailsResult = billingClient.queryProductDetails(params)
        productDetailsResult.productDetailsList?.forEach {
            productDetailsMap[it.productId] = it
        }
        return true
    }

    override suspend fun queryPurchases(): Boolean {
        val billingClient = connectToBilling() ?: return false
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val purchasesList = billingClient.queryPurchasesAsync(params).purchasesList
        purchasesMap.clear()
        // Each purchase is indexed under its first product id only. When two purchases share that
        // id, the later one in the list wins.
        purchasesList.forEach { purchase ->
            purchasesMap[purchase.products[0]] = purchase
        }
        return true
    }

    /**
     * Returns silently without a connection or without cached details. The purchase outcome is not
     * returned here; it arrives through the listener into updatedPurchasesFlow.
     */
    override suspend fun launchBillingFlow(activity: Activity, productId: String) {
        val billingClient = connectToBilling() ?: return
        val productDetails = productDetailsMap[productId] ?: return

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    /**
     * Trace: attempt 0 fails, waits 1 s, and becomes 1. Attempt 1 logs RETRY_STARTED, fails, and
     * becomes 2. Attempt 2 fails and becomes 3, which ends the loop. That is three server calls
     * and about 3 s of delay. A null response and success=false are handled the same way.
     */
    override suspend fun verifyPaymentWithRetry(purchase: Purchase): Boolean {
        var retryAttempt = 0

        /** Amount of verification attempts, 1 sec apart */
        val maxRetry = 3

        while (true) {
            if (retryAttempt == 1) {
                analyticManager.logEvent(EVENT_COINS_PAY_RETRY_STARTED)
            }
            val purchaseResponse = verifyPayment(purchase)
            if (purchaseResponse?.success == true) {
                if (retryAttempt > 0) {
                    analyticManager.logEvent(EVENT_COINS_PAY_RETRY_SUCCESS)
                }
                return true

            } else {
                Timber.i("Can't verify payment. Retry after 1000 ms")

                delay(1000)
                retryAttempt++
            }
            // After the last failure the purchase is handed to the background checker, and the
            // caller gets false even though verification may still succeed later.
            if (retryAttempt >= maxRetry) {
                analyticManager.logEvent(EVENT_COINS_PAY_RETRY_FAILED)

                notVerifiedPurchases.add(purchase)

                runPurchaseCheckerDemon()

                return false
            }
        }
    }

    override fun listenVerifiedAndConsumedInBackgroundPurchases(): SharedFlow<Purchase> =
        verifiedAndConsumedInBackgroundPurchaseFlow.asSharedFlow()

    /**
     * Verifies and consumes all purchased but not yet consumed purchases.
     */
    override fun resolveProblemPurchases(app: CuApplication) {
        // Runs fire-and-forget on the IO dispatcher and returns before any work is done.
        Timber.i("resolveProblemPurchases called")
        CoroutineScope(Dispatchers.IO).launch {
            val bClient = connectToBilling() ?: return@launch

            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            val purchasesList = bClient.queryPurchasesAsync(params).purchasesList

            // Only purchases with purchaseState 1 are verified and consumed. Others are left as
            // they are.
            val unresolvedPurchases = purchasesList.filter {
                it.purchaseState == 1
            }
            Timber.i("Problem purchases amount: " + unresolvedPurchases.size)

            for (purchase in unresolvedPurchases) {
                val purchaseResponse = verifyPayment(purchase)

                // A failed or null response leaves the purchase unconsumed and is not queued for
                // the checker. It is reconsidered only when this method runs again.
                purchaseResponse?.let {
                    if (it.success) {
                        consumeVerifiedPurchase(purchase)
                    }
                }
            }
        }
    }

    /**
     * Always returns normally. Any exception thrown by the API call becomes null, which every
     * caller treats as a failed verification.
     */
    private suspend fun verifyPayment(purchase: Purchase): PurchaseResponse? {
        Timber.i("Purchase orderId for verification=" + purchase.orderId)

        // The cookie comes from the session store and falls back to an empty string when none is
        // stored.
        val headers = mapOf(
            "Connection" to "keep-alive",
            "Cookie" to (SessionStore.getInstance().cookies as String? ?: "")
        )

        val purchaseResponse = try {
            netManager.getPurchaseApi().checkAppPurchase(
                cookie = headers,
                productName = purchase.products[0],
                purchaseToken = purchase.purchaseToken,
                orderId = purchase.orderId ?: "",
                purchaseState = when (purchase.purchaseState) {
                    // Play's states are mapped onto the app's own PurchaseState enum. Any
                    // unrecognised value is sent as UNSPECIFIED_STATE.
                    Purchase.PurchaseState.PURCHASED -> PurchaseState.PURCHASED
                    Purchase.PurchaseState.PENDING -> PurchaseState.PENDING
                    Purchase.PurchaseState.UNSPECIFIED_STATE -> PurchaseState.UNSPECIFIED_STATE
                    else -> PurchaseState.UNSPECIFIED_STATE
                }
            )
        } catch (ex: Throwable) {
            null
        }

        Timber.i("purchaseResponse=$purchaseResponse")

        // SENT_TO_BACK is logged on every attempt, carrying the response text, which is "null"
        // when the call failed. RECIEVED_ON_BACK is logged only when a response object came back.
        analyticManager.logEvent(
            EVENT_COINS_PAY_SENT_TO_BACK,
            "payment_back_response" to purchaseResponse.toString()
        )

        if (purchaseResponse != null) {
            analyticManager.logEvent(EVENT_COINS_PAY_RECIEVED_ON_BACK)
        }

        return purchaseResponse
    }

    private fun runPurchaseCheckerDemon() {
        Timber.i("runPurchaseCheckerDemon called")
        // The counter is reset together with the restart, so the new loop's backoff begins at 2 s.
        verifyPurchaseJob?.cancel()
        verifyRetryAttempt = 0
        verifyPurchaseJob = CoroutineScope(Dispatchers.IO).launch {
            delay(2000)
            // Waits 2 s first. Each round then verifies a randomly chosen queued purchase, so one
            // purchase that keeps failing does not always go first.
            var purchase = notVerifiedPurchases.randomOrNull() ?: return@launch
            while (true) {
                val purchaseResponse = verifyPayment(purchase)
                when {
                    purchaseResponse?.success == true -> {
                        analyticManager.logEvent(EVENT_COINS_PAY_RETRY_SUCCESS)

                        verifyRetryAttempt = 0
                        notVerifiedPurchases.remove(purchase)
                        /** Payment is verified now, so the purchase can be consumed */
                        consumeVerifiedPurchase(purchase)
                    }

                    else -> {
                        // The counter is shared by all queued purchases and resets on any success.
                        // Attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 or later waits
                        // 64 s.
                        verifyRetryAttempt++
                        // Exponential backoff: 2^attempt seconds, capped at 2^6
                        val retryDelay = 2.0
                            .pow(min(6, verifyRetryAttempt))
                            .toLong() * 1000

                        Timber.i("Can't verify payment. Retry after $retryDelay ms")

                        delay(retryDelay)
                    }
                }
                // The loop ends once the list is empty. A success removes its purchase; a failure
                // keeps it queued.
                purchase = notVerifiedPurchases.randomOrNull() ?: break
            }
        }
    }

    /**
     * Also called from resolveProblemPurchases, so purchases consumed there are emitted on the
     * background flow too. The consume response code is reported to analytics whether or not it
     * succeeded.
     */
    private suspend fun consumeVerifiedPurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        val bClient = connectToBilling() ?: return
        val consumeResponse = bClient.consumePurchase(consumeParams)

        AnalyticManager.registerPurchaseConsumeResult(consumeResponse.billingResult.responseCode)

        if (consumeResponse.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            verifiedAndConsumedInBackgroundPurchaseFlow.emit(purchase)

            FbManager.logEvent("purchaseAuto_consumed")

            // Details are reloaded only when the map is completely empty. A filled map that lacks
            // this product skips registerConsumedPurchase for it.
            if (productDetailsMap.isEmpty()) {
                queryProductDetails()
            }

            val productDetails = productDetailsMap[purchase.products[0]]

            productDetails?.let {
                AnalyticManager.registerConsumedPurchase(it)
            }
        } else {
            FbManager.logEvent("purchaseAuto_notConsumed")
        }
    }
}
