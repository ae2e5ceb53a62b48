package flows

import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import remoteconfig.ConfigRepository

/** The frontend params, read when collected. */
fun ConfigRepository.asFlow(): Flow<FrontendParamsResponse> = flow { emit(current()) }
