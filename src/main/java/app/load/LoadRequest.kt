package app.load

/**
 * What the frontend-config use case (app.network.NetworkHelper) reads through, as AdUtils.createStream
 * names it: the custom config repository.
 */
typealias LoadRequest = app.configrepo.CustomConfigRepository
