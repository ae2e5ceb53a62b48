package app.coins.ui

import app.analytics.analyticsEvent
import app.analytics.trackEvent
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

// Reports that the welcome offer shop was shown; the "_v2" event name is used when the frontend config enables it.
class WelcomeOfferShopCoroutine(
    val dependencies: ShopEventTracker
) : suspend (CoroutineScope) -> Unit {
    private val shownKey = "welcome_offer_shop_shown"

    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure other than cancellation is swallowed, so a config or tracking error never
        // reaches the caller; the built failure result is discarded.
        try {
            val response: FrontendParamsResponse = dependencies.configRepository.getFrontendParams()
            trackEvent(analyticsEvent(if (response.config.isWelcomeOfferV2Enabled == true) shownKey + "_v2" else shownKey))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure<Unit>(e)
        }
    }
}
