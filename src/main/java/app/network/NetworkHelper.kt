package app.network

/**
 * The source that the network-backed use cases of the main screen and the onboarding read through
 * (the custom config repository, or the onboarding's remote source).
 */
class NetworkHelper(@JvmField val source: Any)
