/*
 * Emits the milliseconds left until a wall-clock deadline, about once per whole second, then a
 * final 0. A deadline of zero or less emits only 0.
 */
package app.theme3

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

internal fun countdownFlow(deadlineMillis: Long): Flow<Long> = flow {
    if (deadlineMillis <= 0) { emit(0); return@flow }
    while (currentCoroutineContext().isActive) {
        val now = System.currentTimeMillis()
        val remaining = deadlineMillis - now
        if (remaining <= 0) { emit(0); break }
        emit(remaining)
        // wait until the remaining time reaches a whole second
        val sleep = (remaining % 1000).let { if (it == 0L) 1000L else it }
        // For example, with 2350 ms left it sleeps 350 ms, so the next emission shows about 2000.
        delay(sleep)
    }
}
