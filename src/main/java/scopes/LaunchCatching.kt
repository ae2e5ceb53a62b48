package scopes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/** Launches [block] in [scope]; a failure goes to [onError], a cancellation stays one. */
fun launchCatching(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit,
): Job = scope.launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        onError(e)
    }
}
