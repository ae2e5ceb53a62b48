/*
 * Abstract contract for running a Runnable after a delay in milliseconds or not at all, and for
 * cancelling it by the same instance.
 */
package app.tasks

/** Schedules runnables after a delay and cancels them; NetworkTaskScope is the coroutine-backed one. */
abstract class TaskExecutor {
    abstract fun cancel(task: Runnable)

    abstract fun schedule(task: Runnable, delay: Long)
}
