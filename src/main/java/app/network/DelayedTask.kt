package app.network

import app.tasks.SuspendTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.job

/**
 * Delayed task executed in [NetworkTaskScope].
 *
 * @property delay Task delay in milliseconds.
 * @property task Delayed task.
 * @property executor Owner of the task.
 */
internal class DelayedTask(
    private val delay: Long,
    private val task: Runnable,
    private val executor: NetworkTaskScope
) {

    /**
     * Executes delayed task in specified [scope].
     */
    suspend fun run(scope: CoroutineScope) {
        // The finally block unregisters the task whether it ran, threw, or was cancelled during
        // the delay.
        try {
            if (delay > 0) {
                delay(delay)
            }
            if (task is SuspendTask) {
                // Only a SuspendTask is checked for cancellation after the wait. A plain Runnable
                // always runs once the delay ends.
                if (!task.cancelled.get()) task.execute(scope.coroutineContext)
            } else task.run()
        } finally {
            // Failures while unregistering the task are ignored
            runCatching { executor.release(task, scope.coroutineContext.job) }
        }
    }
}
