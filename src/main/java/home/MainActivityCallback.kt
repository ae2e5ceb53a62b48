/*
 * Handles two kinds of calls for MainActivity, chosen by kind: a non-zero kind opens the section
 * id it is given, and kind 0 runs a back press in a fixed order (the shown section, then the
 * previous stacked section, then a two-press exit). The back path shares the activity's
 * stackPositionsMap, lastActionTime and currentToast.
 */
package home

import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import app.di.NavigationCallbacks
import com.dalralin.android.R
import com.dalralin.android.main.MainActivity

/**
 * Kind 0 handles back on the main screen; kind 1 takes the view model's events (section ids to
 * open).
 */
class MainActivityCallback(
    private val activity: MainActivity,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(payload: Any?) {
        if (kind != 0) {
            activity.showSection(payload as Int, null)
            return
        }
        val callback = payload as OnBackPressedCallback
        // The section shown steps back inside itself first (the own profile tab closes its
        // editor or settings page); only when it has nothing to close does back leave it.
        val section = activity.currentFragment
        if (section is NavigationCallbacks && section.goBack()) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        val sections = activity.stackPositionsMap
        // With more than one section on the stack, back returns to the section shown before.
        if (fragmentManager.backStackEntryCount > 1 && sections.size > 1) {
            // The current tag is removed before the last key is read, so that key names a
            // different section.
            sections.remove(activity.currentFragmentTag)
            val previous = sections.keys.lastOrNull()
            if (previous == null) {
                // While disabled, this callback is skipped, so the dispatcher hands the press to
                // the next handler; it is enabled again for later presses.
                callback.isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
                callback.isEnabled = true
                return
            }
            // Flag 0 pops every entry above the named one but keeps that entry, so its section
            // becomes the shown one.
            fragmentManager.popBackStack(previous, 0)
            return
        }
        // A second press within 2000 ms leaves; the first one only shows the toast.
        if (System.currentTimeMillis() - activity.lastActionTime < 2000L) {
            activity.currentToast?.cancel()
            activity.finish()
        } else {
            activity.lastActionTime = System.currentTimeMillis()
            val toast = Toast.makeText(activity, R.string.again_exit, Toast.LENGTH_SHORT)
            activity.currentToast = toast
            toast.show()
        }
    }
}
