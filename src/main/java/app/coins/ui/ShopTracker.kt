/*
 * Logs each shop event with no parameters. tracked is volatile, so every thread sees the same
 * flag.
 */
package app.coins.ui

import analytics.Analytics
import analytics.AnalyticsEvent

/** The shop's analytics: sends its events, and remembers whether its once-per-screen event went out. */
class ShopTracker {
    @Volatile
    var tracked = false

    fun track(event: String) {
        Analytics.logEvent(AnalyticsEvent(event), null)
    }
}
