/*
 * Builds the app's dependency graph on demand and copies selected objects from it into
 * CuApplication fields at startup. The manager creates the component through the supplier on its
 * first generatedComponent() call and returns that same component afterwards, so onCreate and
 * generatedComponent() share one graph.
 */
package app.di

import android.app.Application
import app.ads.MultiInterfaceDelegate
import app.coroutines.ChatPreferences
import app.timeline.ResultHolder
import com.dalralin.android.CuApplication
import config.CustomConfigHolder
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponentManager
import dagger.internal.Preconditions

/**
 * The dependency graph is built lazily through the provider and exposed through generatedComponent().
 */
abstract class InjectedApplication : Application(), GeneratedComponentManager<Any> {

    val provider =
        ApplicationComponentManager(ComponentSupplier { AppComponent(ApplicationContextModule(this)) })
    var needInit = false

    override fun onCreate() {
        // Dependencies are injected only once, before the application starts.
        if (!needInit) {
            // The flag is set first, so a repeated onCreate skips the copying.
            needInit = true
            with(provider.generatedComponent() as AppComponent) {
                // Works only when the running subclass is CuApplication; any other subclass fails
                // this cast.
                val cuApplication = this@InjectedApplication as CuApplication
                cuApplication.purchaseRepository = purchaseFlow.get()
                cuApplication.purchasePoller = userData.get()
                cuApplication.helper = createHelper()
                cuApplication.customConfig = CustomConfigHolder().apply {
                    loadRequest = configLoader.get()
                }
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(module)
                // Stops with an exception if the module yields no context.
                Preconditions.checkNotNull(context)
                val mainViewModel =
                    MultiInterfaceDelegate(ChatPreferences(context))
                cuApplication.resultHolder = ResultHolder(mainViewModel, 2)
                cuApplication.adPreferences = storage.get()
            }
        }
        // The superclass onCreate runs only after the fields are filled.
        super.onCreate()
    }

    final override fun generatedComponent(): Any = provider.generatedComponent()
}
