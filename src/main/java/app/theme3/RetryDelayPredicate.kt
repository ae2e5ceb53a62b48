/*
 * Serves as a retry predicate: it waits one second and returns true while attempts is 0 or 1, and
 * false from 2 on.
 */
package app.theme3

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// allows two retries, one second apart
suspend fun FlowCollector<Any?>.retryDelayPredicate(cause: Throwable, attempts: Long): Boolean {
    return if (attempts < 2) {
        delay(1000L)
        true
    } else {
        false
    }
}
