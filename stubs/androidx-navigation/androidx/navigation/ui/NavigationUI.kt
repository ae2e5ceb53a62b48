// Stand-in for androidx.navigation.ui.NavigationUI (its NavController comes from
// navigation-runtime-android, which is not served): a bottom bar whose item ids are destination
// ids, and an action bar showing the destination's label with Up away from the start destination.
package androidx.navigation.ui

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationBarView

/**
 * Unlike the library, switching bottom-bar items pops to the start destination without saving or
 * restoring each item's own back stack. Labels become titles verbatim, with no argument
 * placeholders filled.
 */
object NavigationUI {

    @JvmStatic
    fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
        return try {
            navController.navigate(item.itemId, true)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    @JvmStatic
    fun setupWithNavController(navigationBarView: NavigationBarView, navController: NavController) {
        navigationBarView.setOnItemSelectedListener { item -> onNavDestinationSelected(item, navController) }
        val update: (Int) -> Unit = { id ->
            val menu = navigationBarView.menu
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.itemId == id) item.isChecked = true
            }
        }
        navController.listeners.add { update(it.id) }
        navController.backStack.lastOrNull()?.let(update)
    }

    @JvmStatic
    fun setupActionBarWithNavController(activity: AppCompatActivity, navController: NavController) {
        val update: (Int) -> Unit = { id ->
            activity.supportActionBar?.let { bar ->
                navController.destinations[id]?.label?.let { bar.title = it }
                bar.setDisplayHomeAsUpEnabled(id != navController.startDestinationId)
            }
        }
        navController.listeners.add { update(it.id) }
        navController.backStack.lastOrNull()?.let(update)
    }
}
