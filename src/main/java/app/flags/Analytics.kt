package app.flags

/**
 * The e-mail screen's tracker as its view model holds it (ProviderFactory builds kind 16): the
 * screen tracker the other view models hold, under the name the e-mail view model uses.
 */
typealias Analytics = app.analytics.ClickSettings
