/*
 * Fetches content for pubid through the manager's contentLoader, passing timeout wrapped in a
 * TimeoutConfig.
 */
package app.keyfetch

import timing.TimeoutConfig

suspend fun MediaFileCacheManager.keyFetchCoroutine(pubid: String, timeout: Long): Result<Any?> {
    val contentLoaderHelper = TimeoutConfig(timeout)
    return contentLoader.fetchContent(
        pubid,
        contentLoaderHelper,
    )
}
