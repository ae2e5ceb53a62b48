/*
 * Builds a GET request for the source's first URL on dispatchers.second, with a ScanWatchdog
 * holding holder, scope and dispatchers, then submits an HttpLoadTask to
 * HttpRequest.defaultExecutor. A failure to submit is turned into an AdError for the request's
 * listener.
 */
package app.media3

import mirevel.HttpLoadTask
import app.ralrafen.ScanWatchdog
import app.timeline.ResultHolder
import g8.RequestOptions
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ya.AdError
import ya.MediaSource
import za.HttpMethod
import za.HttpRequest

suspend fun MediaLoader.RequestLauncher(
    holder: ResultHolder,
    source: MediaSource
) {
    withContext(dispatchers.second) {
        val httpRequest = HttpRequest(
            source.urls.first(),
            HttpMethod.Get,
            HashMap(),
            HashMap(),
            RequestOptions(26),
            ScanWatchdog().apply {
                error = AdError("Uri is null")
                latch = holder
                context = scope
                lock = dispatchers
            }
        )
        // Drop a task still bound to a previous executor before scheduling a new one
        val executor = HttpRequest.defaultExecutor
        val previousExecutor = httpRequest.executor
        val previousTask = httpRequest.task
        if (previousExecutor != null && previousTask != null) {
            previousExecutor.cancel(previousTask)
        }
        // The task is cleared before the executor is swapped and set only after the new task
        // exists, so the request never pairs a new executor with the old task.
        httpRequest.task = null
        httpRequest.executor = executor
        val task = HttpLoadTask(httpRequest)
        httpRequest.task = task
        try {
            executor.execute(task)
        } catch (e: Throwable) {
            val error = AdError(e.message ?: "Unknown error")
            val listener = httpRequest.listener
            if (listener != null) {
                // The failure is posted on the listener's own scope and main dispatcher, not on
                // dispatchers.second; with no listener the error is dropped.
                listener.context.launch(listener.lock.main) {
                    listener.onFailure(error)
                }
            }
        }
    }
}
