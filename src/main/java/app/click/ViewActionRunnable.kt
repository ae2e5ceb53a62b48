/*
 * One Runnable class whose type picks the work: closing an MRAID view by its state, binding a
 * remote service, fading out a progress view, ticking a close-progress timer, delivering an
 * initializer result, or running a delayed action. Each branch casts target to the class it needs,
 * so type and target must agree or the cast throws ClassCastException.
 */
package app.click

import app.codec.ViewUtils
import android.content.Intent
import com.digitalturbine.ignite.authenticator.events.a_2
import com.digitalturbine.ignite.authenticator.events.b_2
import com.digitalturbine.ignite.authenticator.events.c_2
import ignite.IgniteConnection
import igniteerrors.ErrorDetails
import initialization.Initializer
import logging.IgniteLog
import tasks.DelayedAction
import viewutil.ProgressController
import viewutil.ProgressTimer
import viewutil.Views

/** Runnable whose work is selected by [type]. */
class ViewActionRunnable(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {

    /**
     * Hands the stored value to every callback, or dispatches the error when the value is null,
     * and does nothing before a result exists.
     */
    private fun deliverResult() {
        val initializer = target as Initializer
        if (initializer.result == null) {
            return
        }
        val result = initializer.result
        val value = result.value
        if (value != null) {
            // Callbacks run while the initializer's monitor is held, and the loop walks a copy so
            // a callback that changes the list does not break it.
            synchronized(initializer) {
                for (callback in ArrayList(initializer.callbacks)) {
                    callback.onResult(value)
                }
            }
        } else {
            Initializer.dispatchError(initializer, result.error)
        }
    }

    override fun run() {
        when (type) {
            0 -> {
                val presenter = target as MraidPresenter
                val mraidView = presenter.mraidView
                val mraidViewState = mraidView.mraidViewState
                // Resized: puts the web view back into the view itself and returns to DEFAULT, and
                // a failure while removing views is ignored so the re-add still happens.
                if (mraidViewState == ViewState.RESIZED) {
                    val webView = mraidView.content.webView
                    try {
                        mraidView.removeAllViews()
                    } catch (ignored: Throwable) {
                    }
                    ViewUtils.addViewSafely(mraidView, webView, null)
                    mraidView.setViewState(ViewState.DEFAULT)
                } else if (mraidViewState == ViewState.EXPANDED) {
                    // Expanded: drops the expanded container, restores the orientation saved
                    // before expanding, then collapses.
                    val container = presenter.expandedContainer
                    if (container != null) {
                        container.removeAllViews()
                        Views.detach(container)
                    }
                    presenter.expandedContainer = null
                    val activity = presenter.findActivity()
                    if (activity != null) {
                        val orientation = presenter.savedOrientation
                        if (orientation != null) {
                            activity.requestedOrientation = orientation
                            presenter.savedOrientation = null
                        }
                    }
                    mraidView.collapse()
                } else if (mraidView.canHide()) {
                    mraidView.setViewState(ViewState.HIDDEN)
                    val listener = presenter.listener
                    if (listener != null) {
                        listener.onHidden(presenter)
                    }
                }
            }
            1 -> {
                val connection = target as IgniteConnection
                // Binding happens under the connection's lock, and flag 1 is
                // Context.BIND_AUTO_CREATE.
                synchronized(connection.lock) {
                    val intent = Intent()
                    intent.setClassName(connection.packageName, "com.digitalturbine.ignite.cl.IgniteRemoteService")
                    val context = connection.context
                    if (context != null) {
                        try {
                            context.bindService(intent, connection, 1)
                        } catch (th: Throwable) {
                            val logger = IgniteLog.instance.logger
                            if (logger != null) {
                                logger.e("Failed to bind IgniteRemoteService", th)
                            }
                            // A failure whose message contains the bind-rate text is only logged,
                            // while every other failure, including one with no message, is also
                            // reported as a service-unavailable error.
                            if (th.message == null || !th.message!!.contains("Too many bind requests")) {
                                a_2.b(c_2.ONE_DT_GENERAL_ERROR, ErrorDetails.from(th, b_2.IGNITE_SERVICE_UNAVAILABLE))
                            }
                        }
                    }
                }
            }
            2 -> {
                val controller = target as ProgressController
                // The controller is marked invisible at once, even when there is no view to fade,
                // and the 400 ms fade runs only when both view and container exist, with
                // hideListener receiving its callbacks.
                controller.visible = false
                val view = controller.view
                if (view != null && controller.container != null) {
                    view.animate().alpha(0.0f).setDuration(400L).setListener(controller.hideListener).withLayer()
                }
            }
            3 -> {
                val timer = target as ProgressTimer
                var elapsed = timer.elapsed
                val view = timer.view
                val shown = view.isShown
                val callback = timer.callback
                // Time advances only while the view is shown, in 16 ms steps clamped to duration;
                // with duration 5000 and elapsed reaching 2500, this gives 50 percent and 2 of 5
                // seconds.
                if (shown) {
                    elapsed = Math.min(timer.duration, elapsed + 16L)
                    timer.elapsed = elapsed
                    val duration = timer.duration
                    val percent = elapsed * 100.0f / duration
                    val totalSeconds = (duration / 1000L).toInt()
                    val elapsedSeconds = (elapsed / 1000L).toInt()
                    val progress = (callback.target as MraidPresenter).closeProgress
                    if (progress != null) {
                        progress.setProgress(percent, elapsedSeconds, totalSeconds)
                    }
                }
                // At the end the progress completes, and the close button appears only if the view
                // is not closed, closing is enabled and closeDelay is positive; until then the
                // tick reposts itself.
                if (elapsed >= timer.duration) {
                    val presenter = callback.target as MraidPresenter
                    val progress = presenter.closeProgress
                    if (progress != null) {
                        progress.complete()
                    }
                    if (!presenter.mraidView.closed.get() && presenter.closeEnabled && presenter.closeDelay > 0.0f) {
                        presenter.showCloseButton()
                    }
                } else {
                    view.postDelayed(this, 16L)
                }
            }
            4 -> deliverResult()
            else -> {
                // Any type other than 0 to 4 runs the delayed action with its own payload.
                val action = target as DelayedAction
                action.execute(action.payload)
            }
        }
    }
}
