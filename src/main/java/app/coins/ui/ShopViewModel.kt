/*
 * Drives the coin shop screen. It holds the shop state, rebuilds it whenever shop data, frontend
 * config or the user change, and turns screen events into purchases, rewarded-ad banners, retries
 * and tracking. startCollecting runs the three flows through ShopStateUpdater in mode 0, after
 * ShopReadyUpdater has marked the state as loading. Billing and banner results come back through
 * two update objects built by factories; their callbacks differ only by the tags 0 and 1.
 */
package app.coins.ui

import R.AdManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.di.CoroutineScopes
import app.coins.ui.ShopStateUi as ShopState
import app.ShopBannerUpdateFactory
import app.ShopBillingUpdateFactory
import banner.BannerClickTrackingTask
import banner.BannerEvent
import banner.BannerFailed
import checkout.BillingEvent
import checkout.BuyEvent
import checkout.PurchaseClickTrackingTask
import checkout.PurchaseLaunchBlock
import checkout.RetryEvent
import common.DataSource
import flows.asFlow
import handlers.PurchaseFailureCallback
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.log.Logger2 as Logger
import profiles.userFlow
import remoteconfig.ConfigRepository
import billing.PurchaseRepository
import repository.ShopErrorHandler
import rewards.RewardCallback
import scopes.launchCatching
import dialogs.BaseViewModel

class ShopViewModel(
    shopBillingUpdateFactory: ShopBillingUpdateFactory,
    shopBannerUpdateFactory: ShopBannerUpdateFactory,
    val mapper: LocalizedStringResolver,
    val billingRepository: PurchaseRepository,
    val purchaseTracker: ShopTracker,
    val config: ConfigRepository,
    val userRepository: DataSource,
    val bannerTracker: ShopTracker
) : BaseViewModel() {
    /**
     * The channel is buffered, so effects sent before the screen collects are kept. receiveAsFlow
     * hands each effect to only one collector.
     */
    val effectChannel = Channel<Any>(Channel.BUFFERED)
    val effects = effectChannel.receiveAsFlow()
    /**
     * The state starts with its first flag set and no items until the first combined emission
     * arrives.
     */
    val stateFlow = MutableStateFlow(ShopState(true, false, persistentListOf(), false))
    val readOnlyState = stateFlow.asStateFlow()
    val billingUpdate = shopBillingUpdateFactory.create(viewModelScope, ShopUpdateCallback(this, 0))
    val bannerUpdate = shopBannerUpdateFactory.create(viewModelScope, ShopUpdateCallback(this, 1))

    var collectJob: Job? = null

    /**
     * Collection starts as soon as the view model exists, so the first state update does not wait
     * for the screen.
     */
    init {
        startCollecting()
    }

    /**
     * Any earlier collection is cancelled first, so a reload never leaves two collectors writing
     * the state. combine emits only after shop data, config and user have each emitted once, then
     * again on every later change to any of them.
     */
    fun startCollecting() {
        collectJob?.cancel()
        val shopData = billingRepository.observeShopData()
        val updater = ShopStateUpdater(this, 0)
        val readyUpdater = ShopReadyUpdater(this)
        // onStart marks the state as loading before the first value. catch sends upstream
        // failures, including a missing user, to ShopErrorHandler and ends this collection until
        // the next reload. flowOn runs the combining and mapping on Dispatchers.Default.
        collectJob = combine(shopData, config.asFlow(), userRepository.userFlow()) { data, response, user ->
            updater(data, response, user)
        }
            .onStart { readyUpdater.invokeSuspend() }
            .catch(ShopErrorHandler(this, 1))
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }

    /**
     * Events are handled by type; wrapper events are translated and sent back through this same
     * method.
     */
    fun onEvent(event: ShopEvent, activity: FragmentActivity?) {
        // The rows' buttons (ShopScreen): the banner's shows the rewarded ad, a package's buys it.
        if (event is ShopEvent.OnCoinAttributesButtonClick) {
            // WATCH_AD becomes a banner event; any other button type buys the package with the
            // row's id.
            return onEvent(if (event.cType == ShopEvent.WATCH_AD) BannerEvent() else BuyEvent(event.id), activity)
        }
        if (event is ShopEvent.Analytics_event_item_click) {
            // Tracks the clicked item's name with an _item_clicked suffix and does nothing else.
            purchaseTracker.track(event.name + "_item_clicked")
            return
        }
        // A reload restarts collection from scratch, which shows the loading state again.
        if (event is ReloadEvent) {
            startCollecting()
        } else if (event is BillingEvent) {
            val billingEvent: BillingEvent = event
            val update = billingUpdate
            val tracker = update.tracker
            // The click is tracked for every buy, even when no activity is available and the
            // purchase is skipped.
            if (billingEvent is BuyEvent) {
                val screen = "shop_" + billingEvent.sku
                CoroutineScopes.applicationScope.launch(block = PurchaseClickTrackingTask(tracker, screen))
            }
            when (billingEvent) {
                is BuyEvent -> {
                    // Without an activity the purchase flow cannot start, so the buy is dropped
                    // without notice. Failures inside launchCatching go to
                    // PurchaseFailureCallback.
                    if (activity != null) {
                        launchCatching(
                            update,
                            block = PurchaseLaunchBlock(update, activity, billingEvent),
                            onError = PurchaseFailureCallback(update, 7)
                        )
                    }
                }
                is RetryEvent -> {
                    // Retry reprocesses the products the billing update kept pending; when nothing
                    // is pending it does nothing.
                    val pending = update.pendingProducts
                    if (pending != null) {
                        update.processProducts(pending)
                    }
                }
            }
        } else if (event is BannerEvent) {
            val update = bannerUpdate
            val tracker = update.tracker
            // The banner click is tracked before the ad is shown, so it is counted even if showing
            // the ad fails.
            CoroutineScopes.applicationScope.launch(block = BannerClickTrackingTask(tracker))
            // A missing activity throws inside the try and is handled like any other failure to
            // show the ad.
            val result = try {
                requireNotNull(activity)
                AdManager.showRewardedVideo(activity, false, true, "reward_bonus_shop_banner", RewardCallback(event, false, update, 25))
                Result.success(Unit)
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than being reported as an ad failure.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            val error = result.exceptionOrNull()
            // A failure is logged and then reported to the banner update as BannerFailed.
            if (error != null) {
                Logger.logger.log(error, "Could not show rewarded ad")
                update.onResult(BannerFailed())
            }
        }
    }
}
