/*
 * Collects a flow in the owner's lifecycle scope. Collection starts again each time the owner
 * reaches STARTED and is cancelled each time the owner drops below it.
 */
package app.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.theme3.EventObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Hands each value of a flow to an observer while the owner is at least started.
 */
object LifecycleFlows {
    @JvmStatic
    fun collect(flow: Flow<*>, owner: LifecycleOwner, observer: EventObserver) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every value goes to onPurchaseRequested, whatever the flow's element type is.
                flow.collect { observer.onPurchaseRequested(it) }
            }
        }
    }
}
