/*
 * A one-step stream start: run suspends until the repository's load returns, and request stays a
 * plain field that Java callers read directly.
 */
package app.load

import flow.StreamPair

/**
 * The start of the frontend config stream: before the stored config is read, the repository loads
 * the frontend params into its store. The second argument (the continuation of the original
 * suspend lambda) is not used.
 */
class LoadSession(@JvmField val request: LoadRequest, completion: Any?) : StreamPair.Start {
    override suspend fun run() {
        // A failed load leaves the store as it was; the stream still emits what it holds.
        request.loadFrontendParams()
    }
}
