/*
 * The events are plain classes and objects under one interface, so the view model tells them apart
 * by type. BUY and WATCH_AD are the only cType values the shop rows pass.
 */
package app.coins.ui

/** What the shop screen asks of its view model: buy, retry, reload, the watch-an-ad banner. */
interface ShopEvent {
    /**
     * A row's button (ShopListItem): [cType] tells a coin package's buy button ([BUY], [id] the
     * package) from the watch-an-ad banner's ([WATCH_AD]); [name] names the row for the tracking.
     */
    class OnCoinAttributesButtonClick(val id: String, val price: String, val cType: Int, val name: String) : ShopEvent

    /** A tap on a row of the v2 shop, for the analytics: the row's coins and its name. */
    class Analytics_event_item_click(val coins: Int, val name: String) : ShopEvent

    /** The error screen's retry. */
    typealias OnRetry = ReloadEvent

    companion object {
        /**
         * These are plain ints, so a cType with any other value matches neither constant.
         */
        const val BUY = 0
        const val WATCH_AD = 1
    }
}

/** Loads the shop's data again, after an error. */
object ReloadEvent : ShopEvent
