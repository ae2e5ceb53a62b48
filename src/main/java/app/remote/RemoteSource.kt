package app.remote

/** A remote source over a Retrofit API (or the Retrofit provider itself). */
class RemoteSource(@JvmField val api: Any, @JvmField val kind: Int) {
    constructor(provider: Any) : this(provider, 0)
}
