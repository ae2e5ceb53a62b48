/*
 * Lazily supplies the splash activity's default ViewModel factory, read from the activity on each
 * call.
 */
package app.di

import androidx.lifecycle.ViewModelProvider
import com.dalralin.android.SplashActivity

internal class ActivityViewModelFactory(private val owner: SplashActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.defaultViewModelProviderFactory
    }
}
