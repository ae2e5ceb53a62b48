/*
 * Initializes the application on demand: a screen calls ensureInitialized, which starts the app's
 * set-up only when it has not run yet.
 */
package core

import com.dalralin.android.CuApplication

/**
 * Runs the application's start-up once for screens that the system can restore without the splash
 * screen having run first.
 */
object AppInitializer {
    @JvmStatic
    fun ensureInitialized() {
        val app = CuApplication.get()
        if (!app.initialized) app.initialize(null)
    }
}
