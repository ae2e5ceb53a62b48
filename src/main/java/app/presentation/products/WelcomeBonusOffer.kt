/*
 * Loads the one-time welcome bonus as a priced product. When a bonus is present, it queries
 * billing for a single product ID, takes the first result and maps it onto a fixed 200-coin
 * package template. The template's subtext depends on a frontend flag. No bonus, a failed query or
 * an empty result each give null.
 */
package app.presentation.products

import app.chat.model.ChipStyle
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.feature.data.config.api.model.WelcomeBonus
import com.dalralin.android.model.PackageInfo
import com.dalralin.android.purchase.new_way.BillingManager
import app.network.NetworkHelper as ConfigManager
import app.flags.AdContext as BillingGateway
import app.flags.ViewState as DispatcherProvider
import app.billing3.model.PricedPackage as ProductListItem
import app.billing3.ProductDetailsMapper
import billing.PurchaseRepository

class WelcomeBonusOffer(
    private val billing: BillingGateway,
    private val purchaseRepository: PurchaseRepository,
    private val dispatcher: DispatcherProvider,
    private val configManager: ConfigManager,
) {

    suspend fun loadOffer(welcomeBonus: WelcomeBonus?, frontendParams: FrontendParamsResponse): ProductListItem? {
        if (welcomeBonus == null) return null

        // Without a product ID from the bonus, the query falls back to the same ID as the
        // template's packageId.
        val productId = welcomeBonus.productId ?: "package_sale_200"
        return (purchaseRepository as BillingManager)
            .queryProductDetails(listOf(productId))
            .getOrNull()
            ?.firstOrNull()
            ?.let { productDetails ->
                val badgeText = if (frontendParams.frontParams.showWelcomeOnceMessage == true) {
                    "purchase_welcome_once_msg"
                } else {
                    "purchase_one_time_limited_offer"
                }

                // The copy leaves the shared companion template as it is and replaces only
                // subtext, so the template's badgeText is kept.
                ProductDetailsMapper.mapProductDetails(welcomeBonusPackage.copy(subtext = badgeText), productDetails)
            }
    }

    companion object {
        private val welcomeBonusPackage = PackageInfo(
            packageId = "package_sale_200",
            coins = 200,
            isBase = false,
            imageId = 1,
            style = ChipStyle.WELCOME_BONUS,
            badgeText = "purchase_welcome_bonus_badge",
            subtext = "purchase_one_time_limited_offer"
        )
    }
}
