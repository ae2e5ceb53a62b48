/*
 * Acts as a function object bound to MainActivity that, chosen by kind, either handles a back
 * press or copies a ScreenState value into the activity's screen controller. For kind 0 the press
 * is first reported to SessionTracker and then offered to the web container's history. If that
 * history does not take it, the handler switches to the last remaining fragment tag. Only when
 * neither applies is it treated as an exit request that needs a second press within two seconds.
 */
package app.main

import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import com.dalralin.android.R
import com.dalralin.android.main.MainActivity
import core.WebContainerImpl
import session.SessionTracker

class BackPressHandler(
    val activity: MainActivity,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Always returns Unit. The payload must match kind: an OnBackPressedCallback for 0 and a
     * ScreenState for any other value, or the cast throws ClassCastException.
     */
    override fun invoke(payload: Any?): Any? {
        val activity = activity
        when (kind) {
            0 -> {
                val callback = payload as OnBackPressedCallback
                SessionTracker.getInstance().onBackPressed()
                // With no web container the press is consumed here and nothing else runs, not even
                // the exit check.
                val webContainer = activity.webContainer ?: return Unit
                if ((webContainer as WebContainerImpl).goBack()) {
                    return Unit
                }
                val fragmentManager: FragmentManager = activity.mainFragmentManager
                if (fragmentManager.F() != 1) {
                    val fragmentTags = activity.fragmentTags
                    if (fragmentTags.size != 1) {
                        // Removing the current tag first means the loop below is left holding the
                        // final remaining entry in iteration order, which becomes the fragment to
                        // return to.
                        fragmentTags.remove(activity.currentFragmentTag)
                        var entry: Map.Entry<*, *>? = null
                        for (next in fragmentTags.entries) {
                            entry = next
                        }
                        if (entry == null) {
                            // let the dispatcher handle the press without this callback
                            callback.isEnabled = false
                            // Disabling the callback first keeps the dispatcher from calling this
                            // same handler again. Re-enabling it straight after lets later presses
                            // arrive here as before.
                            activity.onBackPressedDispatcher.b()
                            callback.isEnabled = true
                            return Unit
                        }
                        activity.webContainer?.onNavigateBack()
                        fragmentManager.R(0, entry.key as String)
                        return Unit
                    }
                }
                // Example: a press at 10 000 ms after one at 8 500 ms gives 1 500 < 2000, so the
                // activity finishes. A press at 10 600 ms gives 2 100, so the toast is shown again
                // and the timestamp is reset.
                if (System.currentTimeMillis() - activity.lastBackPressTime < 2000L) {
                    val toast = activity.exitToast
                    if (toast != null) {
                        toast.cancel()
                    }
                    activity.finish()
                } else {
                    activity.lastBackPressTime = System.currentTimeMillis()
                    val toast = Toast.makeText(activity, R.string.again_exit, 0)
                    activity.exitToast = toast
                    if (toast != null) {
                        toast.show()
                    }
                }
                return Unit
            }
            else -> {
                val state = payload as ScreenState
                val controller = activity.screenController
                if (controller != null) {
                    // A null controller silently drops the new state.
                    controller.state = state.value
                }
                return Unit
            }
        }
    }
}
