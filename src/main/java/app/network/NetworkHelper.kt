package app.network

/**
 * The source that the network-backed use cases of the main screen and the onboarding read through
 * (the custom config repository, or the onboarding's remote source).
 */
class NetworkHelper(@JvmField val source: Any) {
    /** The source, as the frontend config stream (AdUtils.createStream) reads it. */
    val request: Any
        get() = source
}
