/*
 * Keeps a persistent queue of purchases and delivers them to the tracker backend. Construction
 * restores the queue from the "purchases" preference and starts sending, and makePurchase appends,
 * saves and restarts sending. The send loop picks a queued purchase at random and posts it. On
 * success it drops the purchase and rewrites the stored queue; on failure it waits with a growing
 * delay and tries again, stopping once the queue is empty. The sending flag set around each
 * network call makes sendPending skip a restart while a request is in flight.
 */
package app.purchase

import com.fenlavik.tracker.analytic.AnalyticRepo as ActivityHolder
import com.fenlavik.tracker.analytic.reportStatus
import app.tracker2.SdkConfig
import app.tracker2.TrackerApiProvider
import app.tracker2.TrackerData
import android.content.SharedPreferences
import com.fenlavik.tracker.purchase.PurchaseInfoSt
import com.fenlavik.tracker.purchase.PurchaseInfoStJsonAdapter
import com.fenlavik.tracker.purchase.PurchaseRequest
import com.fenlavik.tracker.purchase.PurchaseResponse
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import tracking.ReferrerStatus
import tracking.Tracker

internal class PurchaseRepository(
    private val prefs: SharedPreferences,
    moshi: Moshi,
    private val api: SdkConfig,
    private val config: TrackerData,
    private val client: TrackerApiProvider,
    private val analyticRepo: ActivityHolder
) {
    private val purchaseAdapter = PurchaseInfoStJsonAdapter(moshi)

    /**
     * Shared by callers and the send coroutine; after each savePurchases the preference mirrors
     * it.
     */
    internal val purchases = ArrayList<PurchaseInfoSt>()
    private var sendJob: Job? = null
    /**
     * Consecutive failed sends, reset to 0 on any success; it drives the backoff delay.
     */
    private var failureCount: Int = 0
    private var sending = false

    init {
        val loadedPurchases = prefs.getString("purchases", null)
        if (loadedPurchases != null) {
            Tracker.logInfo("loadedPurchases=$loadedPurchases")
            // Malformed stored JSON is logged and leaves the queue empty instead of failing
            // construction.
            val jsonArray = try {
                JSONArray(loadedPurchases)
            } catch (ex: Exception) {
                Tracker.logError(ex.message ?: "error")
                null
            }
            jsonArray?.let { array ->
                for (i in 0 until array.length()) {
                    val jsonObject = array[i] as JSONObject
                    // Entries the adapter turns into null are dropped silently.
                    purchaseAdapter.fromJson(jsonObject.toString())?.let {
                        purchases.add(it)
                    }
                }
            }
        }
        sendPending()
    }

    fun sendPending() {
        if (sending) {
            Tracker.logInfo("Skip purchase demon running because sending now")
            return
        }
        // Cancelling the old loop, which may be asleep in backoff, leaves one loop sending and
        // lets a new purchase be tried right away.
        sendJob?.cancel(null)
        Tracker.logInfo("Trying to send purchase")
        sendJob = CoroutineScope(Dispatchers.Default).launch {
            while (true) {
                // Selection is random, not first-in-first-out; the coroutine ends when nothing is
                // queued.
                val purchase = purchases.randomOrNull() ?: return@launch
                val response = sendPurchase(purchase)
                // A null response, from a missing install guid or a failed call, counts as a
                // failure.
                if (response?.success == true) {
                    Tracker.logInfo("Sent purchase!")
                    failureCount = 0
                    analyticRepo.reportStatus(ReferrerStatus.PURCHASE_SUCCESS)
                    // The stored queue is rewritten right after removal, so a restart does not
                    // resend this purchase.
                    purchases.remove(purchase)
                    savePurchases()
                } else {
                    failureCount++
                    // exponential backoff, capped at 2^6 seconds
                    val millis = TimeUnit.SECONDS.toMillis(
                        2.0.pow(min(6, failureCount)).toLong()
                    )
                    Tracker.logInfo("Can't send purchase. Retry after $millis ms")
                    delay(millis)
                }
            }
        }
    }

    /** Queues the purchase for the tracker, stores the queue and starts sending. */
    fun makePurchase(purchase: PurchaseInfo) {
        purchases.add(toPurchaseInfoSt(purchase))
        savePurchases()
        sendPending()
    }

    /** The purchase as the tracker sends it. */
    fun toPurchaseInfoSt(purchase: PurchaseInfo) = PurchaseInfoSt(purchase.purchaseType.name.lowercase(), purchase.orderId ?: "",
        purchase.productId ?: "", purchase.purchaseTime, purchase.purchaseState, purchase.purchaseToken ?: "", purchase.acknowledged, purchase.autoRenewing)

    fun savePurchases() {
        val jsonArray = JSONArray()
        purchases.forEach { purchaseSt ->
            jsonArray.put(JSONObject(purchaseAdapter.toJson(purchaseSt)))
        }
        // The whole queue is serialized each time, and apply writes it to disk asynchronously.
        val purchaseToSave = jsonArray.toString()
        Tracker.logInfo("purchaseToSave=$purchaseToSave")
        prefs.edit()
            .putString("purchases", purchaseToSave)
            .apply()
    }

    suspend fun sendPurchase(st: PurchaseInfoSt): PurchaseResponse? {
        // Without an install guid no request is made, so the loop keeps retrying with backoff
        // until one appears.
        val trackerGuid = config.installGuid ?: return null
        val purchaseRequest = PurchaseRequest(
            api.appGuid,
            trackerGuid,
            st
        )
        Tracker.logInfo("purchaseRequest=$purchaseRequest")
        analyticRepo.reportStatus(ReferrerStatus.PURCHASE_REQUEST)
        sending = true
        // Any exception from the call becomes null instead of propagating into the send loop.
        val response = kotlin.runCatching {
            client.getTrackerApi()
                .purchase(
                    api.token,
                    api.appGuid,
                    trackerGuid,
                    1,
                    purchaseRequest
                )
        }.getOrNull()
        sending = false
        Tracker.logInfo("purchaseResponse=$response")
        // PURCHASE_RESPONSE is reported for any returned response, whether or not it reports
        // success.
        if (response != null) {
            analyticRepo.reportStatus(ReferrerStatus.PURCHASE_RESPONSE)
        }
        return response
    }
}
