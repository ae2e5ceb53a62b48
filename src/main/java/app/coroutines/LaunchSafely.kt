package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Launches block in context; any exception it throws goes to onError instead of the scope. */
fun CoroutineScope.launchSafely(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit): Job =
    launch(context) {
        try {
            block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }
