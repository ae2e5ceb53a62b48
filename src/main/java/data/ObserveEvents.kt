/*
 * Lifecycle-aware collection helper. The launch is tied to the owner's lifecycle scope, so
 * collection ends for good when the owner is destroyed.
 */
package data

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Hands each event to [action] while [owner] is at least started; collection stops below that and
 * starts again on the next start.
 */
fun <T> Flow<T>.observeEvents(owner: LifecycleOwner, action: (T) -> Unit) {
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { action(it) }
        }
    }
}
