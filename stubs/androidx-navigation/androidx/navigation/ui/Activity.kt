// Stand-in for androidx.navigation.ui's AppCompatActivity.setupActionBarWithNavController
// (navigation-runtime-android, which its NavController needs, is not served).
package androidx.navigation.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController

/**
 * Takes no AppBarConfiguration, unlike the library's overload.
 */
fun AppCompatActivity.setupActionBarWithNavController(navController: NavController) {
    NavigationUI.setupActionBarWithNavController(this, navController)
}
