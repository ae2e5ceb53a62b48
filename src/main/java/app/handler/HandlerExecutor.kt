/*
 * Lets Executor-based code run its work on the thread that owns the given handler's looper, in the
 * order the tasks are posted.
 */
package app.handler

import android.os.Handler
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/** Runs each task on the handler's thread; a handler whose looper has quit refuses it. */
class HandlerExecutor(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        if (!handler.post(command)) {
            throw RejectedExecutionException("$handler is shutting down")
        }
    }
}
