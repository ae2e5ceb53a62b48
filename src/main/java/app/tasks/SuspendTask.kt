/*
 * Base for runnable tasks that also offer a suspending execute; the atomic flag lets any thread
 * mark a task cancelled.
 */
package app.tasks

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/** A task that runs in a coroutine context; once cancelled it is skipped. */
abstract class SuspendTask : Runnable {
    val cancelled = AtomicBoolean(false)

    abstract suspend fun execute(context: CoroutineContext)
}
