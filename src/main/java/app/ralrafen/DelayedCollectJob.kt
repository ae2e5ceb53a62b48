/*
 * Runs viewCollectJob on the holder with the receiver context. It returns null if the job takes
 * longer than timeoutMs.
 */
package app.ralrafen

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withTimeoutOrNull

suspend fun CoroutineContext.delayedCollectJob(
    timeoutMs: Long,
    holder: ScriptInfo
): Any? {
    return withTimeoutOrNull(timeoutMs) {
        holder.viewCollectJob(this@delayedCollectJob)
    }
}
