/*
 * Wraps one of four deferred actions as a TimedTask, with the expected payload type chosen by
 * kind: 0 detaches a PlaceholderView from its parent, 1 recycles the AdPresenter held weakly by a
 * CallbackHub, 2 performs an Action, and any other kind pauses an AdScheduler's tasks. run hands
 * the task to CommonHelpers.complete, and onFailure passes every error to f_2.i whatever the kind.
 */
package app.ads7

import app.callbacks.CallbackHub
import app.codec.ViewUtils
import app.icons.Action
import app.icons.AdScheduler
import app.icons.TimedTask
import app.text.CommonHelpers
import java.lang.ref.WeakReference
import placeholder.PlaceholderView

internal class DeferredTask(private val payload: Any, private val kind: Int) : TimedTask {

    override fun onFailure(error: Throwable) {
        when (kind) {
            0 -> com.bumptech.glide.f_2.i(error)
            1 -> com.bumptech.glide.f_2.i(error)
            2 -> com.bumptech.glide.f_2.i(error)
            else -> com.bumptech.glide.f_2.i(error)
        }
    }

    override fun run() {
        when (kind) {
            0 -> runSafely()
            1 -> runSafely()
            2 -> runSafely()
            else -> runSafely()
        }
    }

    private fun runSafely() {
        CommonHelpers.complete(this)
    }

    override fun execute() {
        when (kind) {
            0 -> {
                // Each cast throws ClassCastException if the payload does not match the kind the
                // task was built with.
                val reference = payload as PlaceholderView
                ViewUtils.detachFromParent(reference)
            }

            1 -> {
                val holder = payload as CallbackHub
                val ref = holder.target as WeakReference<*>
                // The weak reference may already be cleared, and then nothing is recycled.
                val presenter = ref.get() as AdPresenter?
                if (presenter != null) {
                    AdPresenter.recycle(presenter)
                }
            }

            2 -> {
                val action = payload as Action
                action.perform()
            }

            else -> {
                val scheduler = payload as AdScheduler
                scheduler.pauseTasks()
            }
        }
    }
}
