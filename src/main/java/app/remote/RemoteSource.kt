/*
 * Pairs an API object with a kind number, 0 by default; fetchMirrors always throws
 * UnsupportedOperationException instead of returning.
 */
package app.remote

/** A remote source over a Retrofit API (or the Retrofit provider itself). */
class RemoteSource(@JvmField val api: Any, @JvmField val kind: Int) {
    constructor(provider: Any) : this(provider, 0)

    /** The backend names no mirror list call, so there is none to fetch. */
    suspend fun fetchMirrors(): Any = throw UnsupportedOperationException("the backend serves no mirror list")
}
