/*
 * Sends ad and purchase analytics and keeps a persisted count of interstitials seen. The count is
 * stored in the app preferences and mirrored in a cache that starts at -1 and is filled on the
 * first read; writes update both. The revenue methods turn a product's micro-unit price into two
 * decimals, subtract the configured store commission, and send the result either to Analytics once
 * per target or to EventTracker as JSON. eventFlow is the channel the emitter objects publish on.
 */
package app.ads2

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.EventOptions
import com.dalralin.android.CuApplication
import app.di.AppConfig
import app.log.Logger2 as ActivityHolder
import app.tracker.EventTracker
import app.tracking.internal.ErrorReporter
import app.tracking.internal.EventNameValidator
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

object PurchaseTracker {
    
    private val preferences = CuApplication.getInstance().getPreferences()
    
    /**
     * This flow has no replay and no buffer. emit suspends until every current subscriber has
     * taken the value, and a value emitted with no subscribers is dropped.
     */
    val eventFlow = MutableSharedFlow<Any>()
    
    val tempSetMinInterSeen = HashSet<Int>()

    fun getIntersSeen(): Int {
        // -1 marks the cache as not yet loaded; a missing key reads as 0.
        if (intersSeenCache == -1) {
            intersSeenCache = preferences.getInt("intersSeen", 0)
        }
        return intersSeenCache
    }

    var lastInterstitialTime: Long = -1
    
    private var intersSeenCache = -1

    /** Interstitials seen, kept in the preferences under "intersSeen". */
    var intersSeen: Int
        /**
         * The JvmName avoids a JVM signature clash between this getter and getIntersSeen().
         */
        @JvmName("intersSeenCount") get() = getIntersSeen()
        set(value) {
            intersSeenCache = value
            // apply() writes asynchronously, so later reads go through the cache, which is updated
            // first.
            preferences.edit().putInt("intersSeen", value).apply()
        }
    
    fun trackEvent(event: AnalyticsEvent) {
        Analytics.logEvent(event, null)
    }

    fun trackEventWithParams(event: AnalyticsEvent, param: Pair<String, Any>) {
        Analytics.logEvent(event, mapOf(param))
    }

    fun trackPurchaseRevenue(event: AnalyticsEvent, productDetails: ProductDetails) {
        // Dividing micros by 10000 gives hundredths, which are rounded and then divided by 100.
        // For example, 4990000 micros becomes 499 and then 4.99. This throws if the product has no
        // one-time offer.
        val priceForHuman = (productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros / 10000f).roundToInt() / 100f
        val currencyCode = productDetails.oneTimePurchaseOfferDetails!!.priceCurrencyCode
        val priceForHumanWithoutCommission =
            roundDecimals(((1 - AppConfig.googlePlayCommission) * priceForHuman).toDouble(), 2).toFloat()
        ActivityHolder.logger.info("priceForHuman=$priceForHuman priceForHumanWithoutCommission=$priceForHumanWithoutCommission")
        // Each enabled flag gets its own copy of the event with only that flag set, so each target
        // receives its own parameters. Flags other than these four are not logged here.
        val noTargets = EventOptions(false, false, false, false, false, false)
        if (event.type.messenger) {
            val eventFacebookOnly = event.copy(type = noTargets.copy(messenger = true))
            Analytics.logEvent(
                eventFacebookOnly,
                mapOf(
                    Pair("value", priceForHumanWithoutCommission),
                    Pair("currency", currencyCode)
                )
            )
        }
        if (event.type.firebase) {
            Analytics.logEvent(event.copy(type = noTargets.copy(firebase = true)), null)
        }
        if (event.type.tenjin) {
            // Only the net price is sent, rounded to a whole number, so 4.24 goes out as 4.
            Analytics.logEvent(
                event.copy(type = noTargets.copy(tenjin = true)),
                mapOf(Pair("stub", priceForHumanWithoutCommission.roundToInt()))
            )
        }
        if (event.type.appsFlyer) {
            Analytics.logEvent(
                event.copy(type = noTargets.copy(appsFlyer = true)),
                mapOf(
                    Pair("af_revenue", priceForHumanWithoutCommission),
                    Pair("af_currency", currencyCode)
                )
            )
        }
    }
    
    fun trackInterMissing(reason: ShowDenyReason, placementName: String) {
        ActivityHolder.logger.debug("registerInterMissing reason=$reason placementName=$placementName")
        Analytics.logEvent(
            AnalyticsEvents.interMissed,
            mapOf(
                Pair("inter_miss_reason", reason.toString().lowercase()),
                Pair("inter_miss_placement ", placementName)
            )
        )
    }

    /**
     * Uses the same price math as trackPurchaseRevenue but in Double. The !! reads run before the
     * try, so a product without a one-time offer throws to the caller.
     */
    fun trackIapPurchase(productDetails: ProductDetails) {
        val priceForHuman =
            ((productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros / 10000f).roundToInt() / 100f).toDouble()
        val priceForHumanWithoutCommission = roundDecimals((1 - AppConfig.googlePlayCommission) * priceForHuman, 2)
        val priceCurrencyCode = productDetails.oneTimePurchaseOfferDetails!!.priceCurrencyCode
        // Alternating key/value pairs sent with the "__iap__" event.
        val params = arrayOf<Any>(
            "pcc",
            priceCurrencyCode,
            "r",
            priceForHumanWithoutCommission,
            "is_revenue_event",
            true
        )
        // Any Throwable inside is reported rather than rethrown.
        try {
            if (!EventTracker.isInitialized()) {
                ErrorReporter.report("e29")
            } else if (EventNameValidator.isInvalid("__iap__")) {
                ErrorReporter.report("e34")
            } else {
                try {
                    val json = JSONObject()
                    // Walks params two entries at a time, using even indexes as keys and the entry
                    // after each as its value.
                    for (i in 0 until params.size step 2) {
                        json.put(params[i] as String, params[i + 1])
                    }
                    EventTracker.trackEvent("__iap__", json)
                } catch (e: JSONException) {
                    ErrorReporter.report("e35")
                }
            }
        } catch (e: Throwable) {
            ErrorReporter.report("e36")
        }
    }

    // Rounds half-even to the given number of decimal places.
    private fun roundDecimals(value: Double, decimals: Int): Double {
        var multiplier = 1.0
        for (i in 0 until decimals) {
            multiplier *= 10
        }
        // For example, 4.2415 with 2 decimals uses a multiplier of 100, giving 424.15, then 424
        // after rint, then 4.24. With 0 decimals the multiplier stays 1.
        return Math.rint(value * multiplier) / multiplier
    }
}
