/*
 * Keeps one process-wide instance, and get and getInstance both return it; frontParams is
 * volatile, so a write on one thread is seen on the others.
 */
package prefs

import com.dalralin.android.feature.data.config.api.model.FrontParams

/**
 * The app's settings that screens read without a context: the frontend params, once the config
 * repository has loaded them (null until then).
 */
class AppPreferences private constructor() {
    @Volatile
    var frontParams: FrontParams? = null

    companion object {
        private val instance = AppPreferences()

        @JvmStatic
        fun get(): AppPreferences = instance

        @JvmStatic
        fun getInstance(): AppPreferences = instance
    }
}
