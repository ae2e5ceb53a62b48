/*
 * Wraps a source object. loadFrontendParams treats that source as a CustomConfigRepository and
 * turns a failed load into a default FrontendParamsResponse.
 */
package app.usecase

import app.configrepo.CustomConfigRepository
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse

/** A use case of the application's graph over its repository or source. */
class UseCase(@JvmField val source: Any, @JvmField val kind: Int) {
    /**
     * The one-argument form sets kind to 0.
     */
    constructor(source: Any) : this(source, 0)

    /** Kind 0, over the custom config repository: the frontend params, the defaults when they can't be loaded. */
    suspend fun loadFrontendParams(): FrontendParamsResponse =
        (source as CustomConfigRepository).loadFrontendParams().getOrDefault(FrontendParamsResponse())
}
