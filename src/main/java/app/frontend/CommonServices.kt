package app.frontend

import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse

/**
 * The frontend parameters that the server gives the app (flags such as the app-open ad).
 */
interface CommonServices {
    suspend fun loadFrontendParams(): FrontendParamsResponse
}
