/*
 * Wraps launch so that failures in block go to a callback while cancellation still propagates.
 */
package app.coroutines

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Launches block in this scope on context; a failure (not a cancellation) goes to onError instead
 * of the scope's handler, so one failed request does not cancel the view model's other work.
 */
fun CoroutineScope.launchSafely(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit
): Job = launch(context) {
    try {
        block()
    } catch (e: CancellationException) {
        // Rethrowing keeps cancellation working: the job still ends as cancelled, and onError
        // never sees it.
        throw e
    } catch (e: Throwable) {
        // onError runs inside the launched coroutine, on the given context.
        onError(e)
    }
}
