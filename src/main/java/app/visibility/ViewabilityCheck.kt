/*
 * Runs one visibility check for a ViewabilityTracker, then schedules the next check as a fresh
 * coroutine. Each check waits for its interval, then reads the tracked view. It cancels the
 * tracker's scope if the view is gone, and stops the tracker on the first failing condition.
 * Passing checks increment a shared counter until spec.maxChecks is reached. The next check is
 * then scheduled on the main dispatcher with spec.intervalMs.
 */
package app.visibility

import android.view.View
import app.ads.DispatchHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ViewabilityCheck(
    private val interval: Long,
    private val tracker: ViewabilityTracker
) {
    /**
     * An interval of zero or less skips the wait, so the check runs at once. delay sits outside
     * the try, so cancellation while waiting ends the check instead of stopping the tracker.
     */
    suspend fun run() {
        if (this.interval > 0) {
            delay(this.interval)
        }
        try {
            val viewRef = this.tracker.viewRef
            val view: View? = viewRef?.get()
            val policy = this.tracker.config
            val trackerScope = this.tracker.scope
            if (view == null) {
                // Cancelling the scope's context ends this chain of checks without calling stop.
                trackerScope.coroutineContext.cancel()
                return
            }
            val conditions = policy.checks
            val batch = conditions.iterator()
            while (batch.hasNext()) {
                val condition = batch.next()
                // A condition that throws is treated as passing.
                val isVisible = try {
                    condition.isVisible(view)
                } catch (e: Throwable) {
                    true
                }
                if (!isVisible) {
                    // Conditions are checked in order, and the first failure stops the tracker;
                    // later conditions are not evaluated.
                    this.tracker.stop()
                    return
                }
            }
            val batchConfig = policy.spec
            // The count is shared across checks. With maxChecks 3, the third passing check reaches
            // 3 and calls onMaxChecks instead of scheduling a fourth.
            if (this.tracker.checkCount.incrementAndGet() >= batchConfig.maxChecks) {
                this.tracker.onMaxChecks()
                return
            }
            val delayMillis = batchConfig.intervalMs
            // A non-positive interval is reported through both errorReporter and reportError. No
            // further check is scheduled, and the tracker is not stopped.
            if (delayMillis <= 0) {
                val error = DispatchHandler(
                    "Can't schedule check - intervalMs must be greater than 0",
                    5
                )
                this.tracker.errorReporter.report(error)
                this.tracker.reportError(error)
            } else {
                // Cancels the scope's running checks before launching the next one.
                trackerScope.coroutineContext.cancelChildren()
                trackerScope.launch(Dispatchers.Main.immediate) {
                    ViewabilityCheck(delayMillis, this@ViewabilityCheck.tracker).run()
                }
            }
        } catch (th: Throwable) {
            // Any failure while checking or scheduling stops the tracker.
            this.tracker.stop()
        }
    }
}
