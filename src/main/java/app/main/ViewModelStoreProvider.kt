/*
 * Returns the activity's ViewModelStore for kind 0 and its default creation extras for any other
 * kind, reading either one on each invoke.
 */
package app.main

import com.dalralin.android.main.MainActivity

class ViewModelStoreProvider(
    val activity: MainActivity,
    val kind: Int
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
