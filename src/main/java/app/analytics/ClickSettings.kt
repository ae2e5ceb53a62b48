/*
 * trackAction ignores its argument and records one click; kind and shown are only stored, for the
 * owning screen to read.
 */
package app.analytics

/**
 * A screen's tracker as its view model holds it (kind: 4 hot-or-not, 5 notices, 7 search filter):
 * each action the user takes there counts as a user action, and [shown] remembers whether the
 * screen's banner was already reported.
 */
class ClickSettings(@JvmField val kind: Int) {
    @JvmField
    var shown = false

    fun trackAction(action: Any?) = AnalyticsManager.getInstance().trackClick()
}
