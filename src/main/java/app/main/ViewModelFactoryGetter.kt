/*
 * Supplies the activity's default ViewModelProvider.Factory, reading it on each invoke instead of
 * capturing it at construction.
 */
package app.main

import androidx.lifecycle.ViewModelProvider
import com.dalralin.android.main.MainActivity

class ViewModelFactoryGetter(
    val activity: MainActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
