package configflow

import app.ads.loader.AdUtils
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import kotlinx.coroutines.flow.Flow
import settings.GetFrontendParamsUseCase

/** The frontend params as a flow, for the view models that combine them with other state. */
object FrontendParamsFlows {
    /**
     * The stored frontend params, loaded first and emitted again whenever the store changes; a
     * missing config comes as the defaults, so the flow never emits null.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun observe(useCase: GetFrontendParamsUseCase): Flow<FrontendParamsResponse> =
        AdUtils.createStream(useCase) as Flow<FrontendParamsResponse>
}
