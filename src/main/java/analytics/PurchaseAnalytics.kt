/*
 * Forwards the purchase flow's reports to PurchaseTracker and Analytics without changing them; the
 * only state kept here is firstPurchaseTime.
 */
package analytics

import android.content.SharedPreferences
import app.ads2.PurchaseTracker
import com.android.billingclient.api.ProductDetails
import com.dalralin.android.CuApplication

/** Reports a consumed coin purchase: the tracker's event stream, the revenue events and counters. */
object PurchaseAnalytics {
    /**
     * Read through the application on every access, so it always reflects the current preferences
     * object.
     */
    val prefs: SharedPreferences
        get() = CuApplication.getInstance().getPreferences()

    /** Time of the first purchase ever made; -1 until read from the preferences. */
    var firstPurchaseTime = -1L

    /** Hands the consumed product to the tracker's event stream. */
    suspend fun sendPurchase(details: ProductDetails) {
        PurchaseTracker.eventFlow.emit(details)
    }

    /** Logs a purchase event with its net revenue to each of its targets. */
    fun logPurchaseEvent(event: AnalyticsEvent, details: ProductDetails) {
        PurchaseTracker.trackPurchaseRevenue(event, details)
    }

    fun logEvent(event: AnalyticsEvent, param: Pair<String, Any?>) {
        val value = param.second
        // A null value sends the event with no parameter map rather than a map holding null.
        Analytics.logEvent(event, if (value == null) null else mapOf(param.first to value))
    }

    /** Sends the purchase as the tracker's in-app revenue event. */
    fun reportPurchase(details: ProductDetails) {
        PurchaseTracker.trackIapPurchase(details)
    }
}
