/*
 * Hands each flow value to block while the owner is RESUMED. Collection restarts on each return to
 * RESUMED, and runCatching swallows failures.
 */
package app.theme3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun LifecycleOwner.collectResumed(flow: Flow<Any>, block: ((Any) -> Unit)) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        runCatching { flow.collectLatest(block) }
    }
}
