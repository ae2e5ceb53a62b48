package app.di

import android.app.Application
import app.ads.DispatchHandler
import app.ads.MultiInterfaceDelegate
import app.coroutines.ChatPreferences
import app.timeline.ResultHolder
import com.dalralin.android.CuApplication
import config.CustomConfigHolder

/**
 * The dependency graph is built lazily through the provider and exposed through e().
 */
abstract class InjectedApplication : Application(), T7.c_2 {

    val provider =
        R7.h_2(DispatchHandler(this, 7))
    var needInit = false

    override fun onCreate() {
        // Dependencies are injected only once, before the application starts.
        if (!needInit) {
            // Set before injection so a repeated onCreate call skips the block.
            needInit = true
            with(provider.e() as AppComponent) {
                // This cast throws unless the concrete application is CuApplication.
                val cuApplication = this@InjectedApplication as CuApplication
                cuApplication.purchaseRepository = purchaseFlow.get()
                cuApplication.purchasePoller = userData.get()
                cuApplication.helper = createHelper()
                cuApplication.customConfig = CustomConfigHolder().apply {
                    loadRequest = configLoader.get()
                }
                val context = module.context
                U4.c_2.e(context)
                val mainViewModel =
                    MultiInterfaceDelegate(ChatPreferences(context))
                cuApplication.resultHolder = ResultHolder(mainViewModel, 2)
                cuApplication.adPreferences = storage.get()
            }
        }
        // Runs after injection so the fields are already assigned when the base startup code
        // executes.
        super.onCreate()
    }

    final override fun e(): Any? = provider.e()
}
