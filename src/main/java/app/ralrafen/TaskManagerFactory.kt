/*
 * Zero-argument factories chosen by type. Type 0 starts a handler thread and wraps its looper in a
 * BackgroundTaskManager. Type 1 gives a LoadQueue, and any other type gives a ResizeRequest.
 */
package app.ralrafen

import mirevel.LoadQueue
import android.os.Handler
import android.os.HandlerThread
import tasks.BackgroundTaskManager

class TaskManagerFactory(val type: Int) : () -> Any? {
    companion object {
        val backgroundHandler =
            TaskManagerFactory(0)
        val scanFactory =
            TaskManagerFactory(1)

        val defaultFactory =
            TaskManagerFactory(2)
    }

    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                // start() must run before looper is read, because a HandlerThread only provides
                // its looper once the thread is running.
                val t = HandlerThread("BackgroundHandlerTaskManager").apply { start() }
                val host = Handler(t.looper)
                return BackgroundTaskManager(host)
            }

            1 -> {
                LoadQueue()
            }

            else -> {
                ResizeRequest()
            }
        }
    }

}
