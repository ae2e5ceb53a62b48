package scopes

import app.coroutines.launchSafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.EmptyCoroutineContext

/** Launches [block] in [scope]; a failure goes to [onError], a cancellation stays one. */
fun launchCatching(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit,
): Job = scope.launchSafely(EmptyCoroutineContext, block, onError)
