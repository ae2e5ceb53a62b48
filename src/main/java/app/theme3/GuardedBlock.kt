/*
 * Runs onStart and then block. Any throwable from either, cancellation included, goes to onError,
 * and onFinally runs in every case.
 */
package app.theme3

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.guardedBlock(onStart: (() -> Unit)?, block: suspend (CoroutineScope.() -> Unit), onError: ((Throwable) -> Unit), onFinally: ((() -> Unit)?)) {
    try {
        onStart?.invoke()
        block()
    } catch (t: Throwable) {
        onError(t)
    } finally {
        onFinally?.invoke()
    }
}
