// Stand-in for androidx.navigation's NavHostController (navigation-runtime-android is not
// served): the controller a NavHostFragment owns.
package androidx.navigation

import android.content.Context

/**
 * Adds nothing to NavController here, unlike the library's lifecycle and back-dispatcher setters.
 */
open class NavHostController(context: Context) : NavController(context)
