/*
 * Awaits the target MediaHelper's value without refresh and rethrows a failed result.
 */
package coroutines

import app.ads.DispatchHandler
import app.media2.MediaHelper

internal suspend fun DispatchHandler.suspendingAwait() {
    (target as MediaHelper).awaitValue(forceRefresh = false).getOrThrow()
}
