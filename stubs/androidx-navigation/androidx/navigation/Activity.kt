// Stand-in for androidx.navigation's Activity.findNavController (navigation-runtime-android is
// not served): finds the NavHostFragment standing in the view with that id.
package androidx.navigation

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment

/**
 * Unlike the library's view-tree lookup, this only finds a NavHostFragment registered under this
 * id.
 */
fun Activity.findNavController(@IdRes viewId: Int): NavController {
    ActivityCompat.requireViewById<View>(this, viewId)
    val host = (this as? FragmentActivity)?.supportFragmentManager?.findFragmentById(viewId) as? NavHostFragment
    return host?.navController ?: throw IllegalStateException("Activity $this does not have a NavController set on $viewId")
}
