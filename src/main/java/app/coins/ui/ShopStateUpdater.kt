/*
 * Rebuilds a view model's UI state from the latest loaded input, frontend config and user profile.
 * The owner passes three values on each emission. invoke copies them into a fresh updater, casting
 * them according to mode, and invokeSuspend then maps them into the owner's state flow. In mode 0
 * it builds the shop list: an optional header, an optional ad banner, then the priced coin
 * packages with computed discounts. In mode 1 it sets the welcome state from the bonus and the
 * user's country. Each branch also launches a one-off tracking task on the application scope,
 * guarded by the tracker's tracked flag.
 */
package app.coins.ui

import app.di.CoroutineScopes
import banner.BannerShownTrackingTask
import billing.ShopData
import com.dalralin.android.R
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.feature.data.config.api.model.WelcomeBonus
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.chat.model.ChipStyle as PackageLabel
import app.coins.ui.Identifiable as ShopItem
import app.coins.ui.Header as AltShopItem
import app.coins.ui.Banner as BannerItem
import app.coins.ui.CoinPackageUi as ShopProductItem
import app.coins.ui.ShopStateUi as ShopState
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import app.chat.model.UserProfile
import app.brivofen.HotStateUi as WelcomeState
import app.brivofen.WelcomeOfferShownTracker as WelcomeTrackingTask
import app.brivofen.BrivoFenViewModel as WelcomeViewModel

/**
 * Combines loaded data, the frontend config and the user into the owner's state.
 * Mode 0 serves [ShopViewModel], mode 1 [WelcomeViewModel], mode 2 [BonusViewModel].
 */
class ShopStateUpdater(
    private val owner: ViewModel,
    private val mode: Int
) {
    /**
     * These inputs are filled only on the copy that invoke creates. response is lateinit, so
     * calling invokeSuspend on an instance that invoke did not fill throws.
     */
    private var input: Any? = null
    private lateinit var response: FrontendParamsResponse
    private var user: UserProfile? = null

    /**
     * A new updater is built for each call, so repeated emissions never share input fields.
     * Argument order depends on mode: in mode 2 the user comes second and the config third; in
     * other modes the config is second. The casts fail if a caller passes the values in a
     * different order.
     */
    operator fun invoke(first: Any?, second: Any?, third: Any?) {
        val updater = ShopStateUpdater(owner, mode)
        updater.input = first
        if (mode == 2) {
            updater.user = second as UserProfile?
            updater.response = third as FrontendParamsResponse
        } else {
            updater.response = second as FrontendParamsResponse
            updater.user = third as UserProfile?
        }
        updater.invokeSuspend()
    }

    fun invokeSuspend() {
        val config = response
        when (mode) {
            0 -> {
                // In mode 0, requireNotNull throws while no user has loaded yet; in ShopViewModel
                // that exception reaches the flow's catch handler.
                val input = input as ShopData
                val user = requireNotNull(user)
                val viewModel = owner as ShopViewModel
                val mapper = viewModel.mapper
                viewModel.stateFlow.update {
                    val frontParams = config.frontParams
                    // Row order is fixed: the alt-shop header comes first. The reward banner
                    // follows only if the user's country is listed and a reward is configured.
                    // Then comes one row per product, in input order.
                    val items = buildList<ShopItem> {
                        if (frontParams.altShop == true) {
                            add(AltShopItem())
                        }
                        val bannerCountries = frontParams.shopWithAdCountries
                        if (bannerCountries != null && bannerCountries.contains(user.countryCode)) {
                            val bannerBonus = frontParams.shopReward
                            if (bannerBonus != null) {
                                add(BannerItem(bannerBonus))
                            }
                        }
                        // The first product whose sku is flagged as base sets the reference
                        // per-coin rate for every discount.
                        val baseProduct = input.products.firstOrNull { it.sku.isBase == true }
                        val basePrice = baseProduct?.priceAmountMicros
                        // price of a single coin in the base package, in micros
                        val pricePerCoin = if (baseProduct != null && basePrice != null && baseProduct.sku.coins > 0) {
                            // Integer division truncates: 100 coins at 10,000,000 micros gives
                            // 100,000 micros per coin.
                            basePrice / baseProduct.sku.coins
                        } else {
                            // If there is no base product, no base price or no positive coin
                            // count, the rate is 0. Every fullPrice below is then 0, and no row
                            // shows a discount.
                            0L
                        }
                        val products = input.products.map { product ->
                            val purchase = input.purchases.firstOrNull { product.sku.packageId == it.id }
                            // A missing price is treated as 0 micros.
                            val price = product.priceAmountMicros ?: 0L
                            val packageInfo = product.sku
                            // This is the undiscounted price at the base rate: 500 coins × 100,000
                            // = 50,000,000 micros.
                            val fullPrice = packageInfo.coins * pricePerCoin
                            // This is the percent saved against that price: a price of 40,000,000
                            // micros gives (1 − 0.8) × 100 = 20.0. A price at or above fullPrice,
                            // or a zero fullPrice, gives 0.
                            val discount = if (fullPrice > price && fullPrice > 0L) {
                                (1.0 - price.toDouble() / fullPrice) * 100
                            } else {
                                0.0
                            }
                            // A discount under 1% shows neither a label nor a full price. toInt
                            // later truncates, so 19.9 shows as 19.
                            val hasDiscount = discount >= 1.0
                            val context = mapper.context
                            val discountText = if (hasDiscount) {
                                // The alt shop uses the bare "-20%" form; the regular shop formats
                                // the same whole number through a string resource.
                                if (frontParams.altShop == true) {
                                    "-${discount.toInt()}%"
                                } else {
                                    context.getString(R.string.purchase_discountAmount_msg, discount.toInt())
                                }
                            } else {
                                null
                            }
                            // The full price is converted from micros (50,000,000 becomes 50.0)
                            // and formatted in the default locale with the product's currency. If
                            // formatting fails, for example on an unknown currency code, the raw
                            // micros number is shown instead.
                            val fullPriceText = if (hasDiscount) {
                                val locale = Locale.getDefault()
                                runCatching {
                                    val amount = fullPrice / 1E06
                                    val currencyFormat = NumberFormat.getCurrencyInstance(locale)
                                    val currencyCode = product.priceCurrencyCode
                                    if (currencyCode != null) {
                                        currencyFormat.currency = Currency.getInstance(currencyCode)
                                    }
                                    currencyFormat.format(amount)
                                }.getOrDefault(fullPrice.toString())
                            } else {
                                null
                            }
                            val icons = LocalizedStringResolver.iconResIds
                            // An image id outside the icon list falls back to the first icon;
                            // first() requires the list to be non-empty.
                            val icon = packageInfo.imageId?.let { icons.getOrNull(it) } ?: icons.first()
                            val label = packageInfo.style
                            // A row counts as owned when any purchase shares its package id, and
                            // as pending when that purchase is pending. The POPULAR style also
                            // sets the popular flag, and a missing style becomes DEFAULT.
                            ShopProductItem(
                                packageInfo.packageId,
                                packageInfo.coins,
                                product.formattedPrice ?: "",
                                fullPriceText,
                                discountText,
                                purchase != null && purchase.isPending,
                                purchase != null,
                                label == PackageLabel.POPULAR,
                                label ?: PackageLabel.DEFAULT,
                                LocalizedStringResolver.resolveStringResId(context, packageInfo.subtext),
                                LocalizedStringResolver.resolveStringResId(context, packageInfo.badgeText),
                                icon
                            )
                        }
                        addAll(products)
                    }.toPersistentList()
                    // This replaces the whole state rather than copying it, so the flags set by
                    // ShopReadyUpdater are overwritten here.
                    ShopState(false, false, items, frontParams.altShop == true)
                }
                val purchaseTracker = viewModel.purchaseTracker
                // Product impressions are tracked once per tracker, and only after the data
                // reports that it is loaded. The flag is set right after launching the task, not
                // after the task finishes.
                if (!purchaseTracker.tracked && input.isLoaded) {
                    CoroutineScopes.applicationScope.launch(block = ProductsTrackingTask(purchaseTracker))
                    purchaseTracker.tracked = true
                }
                // Reads back the list that was just written to decide whether a banner row was
                // shown.
                val items = viewModel.stateFlow.value.items
                val bannerTracker = viewModel.bannerTracker
                // The banner impression is tracked at most once: the first time a built list
                // contains a banner row.
                if (!bannerTracker.tracked && items.isNotEmpty() && items.any { it is BannerItem }) {
                    CoroutineScopes.applicationScope.launch(block = BannerShownTrackingTask(bannerTracker))
                    bannerTracker.tracked = true
                }
            }
            1 -> {
                // In mode 1 a null bonus is allowed and means there is no welcome offer.
                val bonus = input as WelcomeBonus?
                val countries = config.frontParams.specialUiCountries ?: emptyList()
                val countryCode = user?.countryCode
                // A missing user or country code is matched as an empty string. The user is
                // eligible only when the code is in specialUiCountries, which defaults to an empty
                // list.
                val eligible = countries.contains(countryCode ?: "")
                val viewModel = owner as WelcomeViewModel
                // Eligibility fills the last two flags, which are always opposites of each other.
                viewModel.stateFlow.update { WelcomeState(bonus != null, !eligible, eligible) }
                val tracker = viewModel.tracker
                // The welcome-offer impression is tracked once, and only when a bonus exists.
                if (!tracker.tracked && bonus != null) {
                    CoroutineScopes.applicationScope.launch(block = WelcomeTrackingTask(2, null) as suspend CoroutineScope.() -> Unit)
                    tracker.tracked = true
                }
            }
        }
    }
}
