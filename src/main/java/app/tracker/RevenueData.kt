/*
 * A JSONObject filled in its constructor with the network, a fixed USD currency and the revenue
 * amount. keys lists the three names that are put.
 */
package app.tracker

import org.json.JSONObject

/**
 * An ad revenue as the session tracker's revenue event carries it: the ad network and the amount in
 * USD, under the keys that must all hold a value for the event to be sent.
 */
class RevenueData(network: String, revenue: Double) : JSONObject() {
    val keys = listOf("ad_platform", "ad_currency", "ad_revenue")

    init {
        put("ad_platform", network)
        put("ad_currency", "USD")
        put("ad_revenue", revenue)
    }
}
