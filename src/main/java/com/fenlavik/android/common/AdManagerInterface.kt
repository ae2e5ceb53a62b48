/*
 * Declares the app-facing layer that wraps one AdAdapterInterface, which it receives in init along
 * with an optional Config. It exposes that adapter again through getAdapter. Its show, listener
 * and destroy methods mirror adapter calls, but here placement is optional and the listener
 * setters accept null. It also adds state the adapter does not declare: an adsAllowed flag, a
 * user-action counter, and AdEvent and AdRevenue streams exposed as SharedFlow.
 */
package com.fenlavik.android.common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.flow.SharedFlow

interface AdManagerInterface {
    fun getAdapter(): AdAdapterInterface
    fun isInitialized(): Boolean
    fun registerUserAction()
    fun resetUserActionsCounter()
    fun getNativeAd(activity: Activity, adSize: AdAdapterInterface.NativeAdSize, placement: String? = null): View
    fun setInterstitialListener(interstitialListener: AdAdapterInterface.InterstitialListener?)
    fun setBannerListener(bannerListener: AdAdapterInterface.BannerListener?)
    fun setNativeListener(nativeListener: AdAdapterInterface.NativeListener?)
    fun setAppOpenAdsListener(appOpenAdsListener: AdAdapterInterface.AppOpenAdsListener?)
    fun isFullscreenAdShowing(): Boolean
    fun showNetworkDebugActivity(activity: Activity)
    fun getConfig(): Config
    fun listenValvaBex(): SharedFlow<AdEvent>
    fun listenAdRevenues(): SharedFlow<AdRevenue>
    fun cacheAdsIfNecessary(activity: Activity)
    /**
     * Being suspend, this can only be called from a coroutine, which it suspends instead of
     * blocking the thread.
     */
    suspend fun delayWhileFullscreenAdShowingOrGoingToShow()
    fun init(activity: Activity, adAdapter: AdAdapterInterface, config: Config? = null)
    var adsAllowed: Boolean

    fun setUserInfo(userInfo: UserInfo)
    fun getUserInfo(): UserInfo

    fun setTrackerInfo(trackerInfo: TrackerInfo)
    fun getTrackerInfo(): TrackerInfo

    fun showBannerIfPossibleOrHide(activity: Activity, vgContainer: ViewGroup, placement: String? = null, forceShow: Boolean = false)
    fun hideBanner(activity: Activity, vgContainer: ViewGroup)
    fun isAdReady(adType: AdAdapterInterface.AdType): Boolean
    /**
     * Returns an InterShowingResult rather than the plain Boolean that the adapter's
     * showInterstitial returns.
     */
    fun showInterstitialAd(activity: Activity, placement: String? = null): InterShowingResult
    /**
     * Returns nothing, so the only outcome a caller sees comes through rewardedListener; when that
     * is left null, the caller learns nothing.
     */
    fun startRewardedFlow(
        activity: Activity,
        checkIsAdAllowed: Boolean = true,
        skipApprove: Boolean = false,
        placement: String? = null,
        rewardedListener: RewardedListener? = null
    )

    /**
     * Success is a single onEarnedAndClosed callback, unlike the adapter's separate onEarned and
     * onClosed, and errors carry a message string.
     */
    interface RewardedListener {
        fun onEarnedAndClosed()
        fun onError(msg: String)
    }


    fun showAppOpenAds(activity: Activity, placement: String? = null): Boolean
    fun allowBannerAutoRefreshing(allow: Boolean)
    fun updateBannerPlacement(placement: String)
    fun destroyAd(adType: AdAdapterInterface.AdType)
}
