/*
 * On each call, returns the splash activity's ViewModel store when magic is 0, and its default
 * creation extras otherwise.
 */
package app.di

import com.dalralin.android.SplashActivity

internal class ActivityViewModelProvider(private val owner: SplashActivity, private val magic: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (this.magic) {
            0 -> owner.viewModelStore
            else -> owner.defaultViewModelCreationExtras
        }
    }
}
