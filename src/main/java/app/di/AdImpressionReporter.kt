/*
 * Reports one ad impression's revenue twice. The first report is an ad_impression Analytics event
 * carrying source, format, unit name and USD value. The second goes to EventTracker, but only when
 * the tracker is initialized and every revenue field is present with a non-empty string form. Any
 * failure is reported through ErrorReporter codes rather than thrown to the caller.
 */
package app.di

import androidx.core.os.bundleOf
import app.ads5.AdFormat
import app.ads5.AdRevenue
import app.ads2.Analytics
import app.tracker.RevenueData
import app.tracker.EventTracker
import app.tracking.internal.ConfigUtils
import app.tracking.internal.ErrorReporter
import org.json.JSONException

object AdImpressionReporter {

    fun report(impression: AdRevenue) {
        // This when has no else branch, so every AdFormat needs its own label here.
        val adType = when (impression.adType) {
            AdFormat.REWARDED_VIDEO -> "REWARDED"
            AdFormat.INTERSTITIAL -> "INTERSTITIAL"
            AdFormat.BANNER -> "BANNER"
            AdFormat.NATIVE -> "NATIVE"
            AdFormat.APP_OPEN_ADS -> "APP_OPEN_ADS"
        }

        val bundle = bundleOf(
            "ad_platform" to "appLovin",
            "ad_source" to impression.adSource,
            "ad_format" to adType,
            "ad_unit_name" to impression.unitName,
            "value" to impression.revenue,
            "currency" to "USD",
        )

        Analytics.logEvent(bundle, "ad_impression")

        val adSource = impression.adSource
        // Only the network name is normalized: any casing of applovin, such as APPLOVIN, becomes
        // AppLovin. Other sources pass through unchanged.
        val network = if (adSource.lowercase() == "applovin") "AppLovin" else adSource
        val revenueData = RevenueData(network, impression.revenue)

        try {
            // The flag starts as tracker readiness and is cleared by the first missing or empty
            // key, after which the remaining keys are skipped.
            var hasValidValue = EventTracker.isInitialized()
            if (hasValidValue) {
                // every key must be present with a non-empty value
                for (key in revenueData.keys) {
                    if (hasValidValue) {
                        try {
                            val containsKey = revenueData.has(key)
                            if (containsKey) {
                                // Each value is judged by its string form.
                                hasValidValue =
                                    !ConfigUtils.isNullOrEmpty(revenueData.get(key).toString())
                            } else {
                                hasValidValue = false
                            }
                        } catch (ex: JSONException) {
                            // A JSON read error marks the data invalid and stops the loop, so e74
                            // is reported below.
                            ConfigUtils.logException(ex)
                            hasValidValue = false
                            break
                        }
                    } else {
                        break
                    }
                }

                if (hasValidValue) {
                    EventTracker.trackEvent("__ADMON_USER_LEVEL_REVENUE__", revenueData)
                } else {
                    // e74 covers both a disabled tracker and invalid data; e76 covers any other
                    // throw, including from trackEvent.
                    ErrorReporter.report("e74")
                }
            } else {
                ErrorReporter.report("e74")
            }
        } catch (ex: Throwable) {
            ErrorReporter.report("e76")
            ConfigUtils.logException(ex)
        }
    }
}
