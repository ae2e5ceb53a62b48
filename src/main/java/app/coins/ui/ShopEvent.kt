package app.coins.ui

/** What the shop screen asks of its view model: buy, retry, reload, the watch-an-ad banner. */
interface ShopEvent

/** Loads the shop's data again, after an error. */
object ReloadEvent : ShopEvent
