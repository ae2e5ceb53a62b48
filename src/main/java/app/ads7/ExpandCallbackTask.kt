/*
 * Runs expand and collapse steps for an AdPresenter as a TimedTask selected by kind. Kind 0 saves
 * the presenter's current parent and layout params in its viewState, publishes the presenter to
 * ActivityHolder and starts ExpandActivity; kind 1 clears the container and the presenter's own
 * children; any other kind puts the presenter back into the saved parent and notifies the
 * controller's bridge and close listener. When starting the activity throws, kind 0 reverts the
 * expansion and posts kind 2 to the main thread, so the restore path doubles as the failure path.
 */
package app.ads7

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import app.codec.JsonUtils
import app.codec.MainThread
import app.codec.ViewUtils
import app.icons.TimedTask
import app.text.CommonHelpers
import com.safedk.android.utils.Logger
import dispatch.Dispatcher
import expand.ActivityHolder
import io.bidmachine.rendering.ad.view.ExpandActivity
import java.lang.ref.WeakReference

internal class ExpandCallbackTask(private val owner: AdPresenter, private val kind: Int) : TimedTask {

    override fun onFailure(error: Throwable) {
        when (kind) {
            0 -> com.bumptech.glide.f_2.i(error)
            1 -> com.bumptech.glide.f_2.i(error)
            else -> com.bumptech.glide.f_2.i(error)
        }
    }

    override fun run() {
        when (kind) {
            0 -> runSafely()
            1 -> runSafely()
            else -> runSafely()
        }
    }

    private fun runSafely() {
        CommonHelpers.complete(this)
    }

    override fun execute() {
        when (kind) {
            0 -> {
                val viewState = owner.viewState
                val parent = owner.parent
                val parentView = if (parent is ViewGroup) parent else null
                if (parentView != null) {
                    // Saving the parent and params here is what lets the restore branch reattach
                    // the view where it was; without a ViewGroup parent nothing is saved, and
                    // restore later adds nothing back.
                    viewState.parentRef = WeakReference(parentView)
                    viewState.savedLayoutParams = owner.layoutParams
                    parentView.indexOfChild(owner)
                }
                try {
                    // The presenter is published as a weak reference before the activity starts.
                    ActivityHolder.activityRef = WeakReference(owner)
                    val context = owner.context
                    val intent = com.bumptech.glide.e_2.c(owner.context, ExpandActivity::class.java)
                    startActivityWithLog(context, intent)
                } catch (exception: Throwable) {
                    owner.revertExpand()
                    MainThread.post(ExpandCallbackTask(owner, 2))
                }

            }

            1 -> {
                owner.container.removeAllViews()
                owner.removeAllViews()
            }

            else -> {
                val viewState = owner.viewState
                val parentRef = viewState.parentRef
                if (parentRef != null) {
                    val parent = parentRef.get() as ViewGroup?
                    if (parent != null) {
                        ViewUtils.addViewSafely(parent, owner, viewState.savedLayoutParams)
                    }
                }
                val reference = viewState.parentRef
                // The saved reference and params are cleared after use, so the old parent is no
                // longer held and a later expand starts from empty state.
                reference?.clear()
                viewState.parentRef = null
                viewState.savedLayoutParams = null
                val controller = owner.controller
                // The bridge host is told about the collapse with the event name "onCollapsed" and
                // false.
                com.bumptech.glide.f_2.e(controller.bridgeHost, "onCollapsed", false)
                val closeListener = controller.closeListener
                val contextExtra = Dispatcher(7)
                val result = JsonUtils
                if (closeListener != null) {
                    contextExtra.execute(closeListener)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun startActivityWithLog(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
