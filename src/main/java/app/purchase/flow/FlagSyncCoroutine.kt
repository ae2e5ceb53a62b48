/*
 * Saves a feature flag whose key gets a "_v2" suffix when the loaded frontend params enable v2.
 */
package app.purchase.flow

import valvabex.EventBridgeHolder
import app.ads.DispatchHandler
import app.dynamite.ColorListHelper
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import io.bidmachine.u0_2
import java.util.concurrent.CancellationException

internal suspend fun flagSync(services: DispatchHandler, paramKey: String) {
    try {
        val holder = services.target as EventBridgeHolder
        val params: FrontendParamsResponse = holder.loadFrontendParams()
        // A null v2Enabled counts as false: "promo" becomes "promo_v2" only for true.
        val variant = if (params.frontParams.v2Enabled == true) {
            "${paramKey}_v2"
        } else {
            paramKey
        }
        ColorListHelper.saveFlag(ColorListHelper.buildFlagKey(variant))
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        u0_2.x(t)
    }
}
