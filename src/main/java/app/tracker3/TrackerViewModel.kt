/*
 * Backs the tracker test page. config mirrors the backend mode as an ordinal, state holds the last
 * request's text, and events carries one-off messages. The flow objects in this package write to
 * state and events directly.
 */
package app.tracker3

import androidx.lifecycle.ViewModel
import app.purchase.PurchaseInfo
import app.purchase.PurchaseType
import app.tracker2.BackendType
import app.tracker2.Tracker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/** The tracker test page's view model: the backend mode, the last request's result and short messages. */
class TrackerViewModel : ViewModel() {
    /** The backend mode as its ordinal: 0 prod, 1 dev, 2 stub. */
    private val mutableConfig = MutableStateFlow(Tracker.sdkConfig.backendType.ordinal)
    /**
     * Updated only by backendType's setter, so a change made straight on Tracker.sdkConfig does
     * not show here.
     */
    val config: StateFlow<Int> = mutableConfig.asStateFlow()
    val state = MutableStateFlow("")
    val stateFlow: StateFlow<String> = state.asStateFlow()
    /**
     * No replay and no buffer, so messages emitted while nothing collects are dropped.
     */
    val events = MutableSharedFlow<String>()
    val eventFlow = events.asSharedFlow()

    /** The tracker's own config object, so the next request of every manager goes to the chosen backend. */
    var backendType: BackendType
        get() = Tracker.sdkConfig.backendType
        set(value) {
            // The shared config is written before the flow, so a collector woken by the new
            // ordinal already finds the same mode in Tracker.sdkConfig.
            Tracker.sdkConfig.backendType = value
            mutableConfig.value = value.ordinal
        }

    /** A sample one-time purchase; the order id is new for each page so the server sees distinct orders. */
    val purchaseInfo = PurchaseInfo(PurchaseType.ONETIME, "test-" + System.currentTimeMillis(), "test_product",
        System.currentTimeMillis(), 0, "test-token", false, false)
}
