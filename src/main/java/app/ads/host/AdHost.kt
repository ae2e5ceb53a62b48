package app.ads.host

/** The custom config store's local source, as AdUtils.createStream names it. */
typealias AdHost = app.configlocal.CustomConfigLocalSource
