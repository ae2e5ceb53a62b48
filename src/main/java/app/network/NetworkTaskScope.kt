package app.network

import app.tasks.TaskExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

/**
 * Bridges coroutines and task executor: scheduled tasks are launched in [scope].
 *
 * @property scope Coroutine scope for task execution.
 */
internal open class NetworkTaskScope(private val scope: CoroutineScope) : TaskExecutor() {
    /**
     * Maps each scheduled task to its job. Entries are removed by cancel, or by release, which
     * DelayedTask calls once the task finishes.
     */
    private val pendingTasks = ConcurrentHashMap<Runnable, Job>()

    constructor(coroutineContext: CoroutineContext) : this(CoroutineScope(coroutineContext))

    override fun cancel(task: Runnable) {
        // Cancelling a task that is not registered does nothing.
        val job = pendingTasks.remove(task)
        job?.cancel()
    }

    /**
     * Removes the entry only while it still holds this job, so a newer job of the same task stays.
     */
    fun release(task: Runnable, job: Job) {
        pendingTasks.remove(task, job)
    }

    override fun schedule(task: Runnable, delay: Long) {
        val job = scope.launch(start = CoroutineStart.LAZY) {
            val delayedTask = DelayedTask(delay, task, this@NetworkTaskScope)
            delayedTask.run(this)
        }
        // Scheduling the same task again replaces its entry, so cancel then stops only the newest
        // job.
        pendingTasks[task] = job
        // Lazy initialization enables us to register
        // task in map before possible cancellation
        job.start()
    }
}
