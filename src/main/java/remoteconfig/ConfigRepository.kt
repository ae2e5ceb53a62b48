/*
 * Wraps the stored frontend params in the response type that the rest of the app expects.
 */
package remoteconfig

import com.dalralin.android.feature.data.config.api.model.FrontParams
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import prefs.AppPreferences

/** The backend's frontend params as the app holds them (the defaults until some were loaded). */
class ConfigRepository(private val preferences: AppPreferences = AppPreferences.get()) {
    /**
     * Preferences are read on every call, so params stored after an earlier call show up the next
     * time it runs.
     */
    fun current(): FrontendParamsResponse = FrontendParamsResponse(frontParams = preferences.frontParams ?: FrontParams())
}
