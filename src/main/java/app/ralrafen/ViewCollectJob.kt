/*
 * Collects from the referenced view on the given context. Returns null once viewRef no longer
 * yields a view.
 */
package app.ralrafen

import kotlin.coroutines.CoroutineContext

suspend fun ScriptInfo.viewCollectJob(main: CoroutineContext): CollectResult? {
    val view = viewRef.get() ?: return null
    return collector.collect(main, view) as CollectResult?
}
