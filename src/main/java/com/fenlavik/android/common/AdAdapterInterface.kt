/*
 * Declares the contract an ad-network adapter must implement: SDK setup and test mode, loading and
 * showing rewarded, interstitial, banner, native and app-open ads, consent, and user and tracker
 * data. It also declares the listener interfaces and enums these calls use. Most callbacks are
 * registered once through setter methods. The exception is the rewarded flow: its earning listener
 * is passed to showRewardedVideo on each call. AdType selects which format prepareAd, isAdReady
 * and destroyAd act on.
 */
package com.fenlavik.android.common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

interface AdAdapterInterface {

    fun getGeneralInfo(): String

    // test mode
    fun setTestMode(context: Context, testMode: Boolean)
    fun isTestMode(): Boolean
    fun showNetworkDebugActivity(activity: Activity)

    /**
     * Both the terms config and the init listener default to null, so a caller can initialize
     * without consent settings and without waiting for completion.
     */
    fun initSdk(activity: Activity, termsAndPrivacyConfig: TermsAndPrivacyConfig? = null, sdkInitListener: SdkInitListener? = null)
    fun prepareAd(activity: Activity, adType: AdType)

    fun setRewardedAdLoadingListener(rewardedAdLoadingListener: RewardedAdLoadingListener)
    fun setInterstitialListener(interstitialListener: InterstitialListener)
    fun setBannerListener(bannerListener: BannerListener)
    fun setNativeListener(nativeListener: NativeListener)
    fun setAppOpenAdsListener(appOpenAdsListener: AppOpenAdsListener)
    fun setRevenueListener(revenueListener: RevenueListener)
    fun setEventListener(eventListener: EventListener)

    fun isAdReady(adType: AdType): Boolean
    /**
     * These show methods return a Boolean, while showRewardedVideo returns Unit and reports its
     * outcome only through the RewardedAdEarningListener it receives.
     */
    fun showAppOpenAds(activity: Activity, placement: String): Boolean
    fun showInterstitial(activity: Activity, placement: String): Boolean
    fun isFullscreenAdShowing(): Boolean
    fun showRewardedVideo(
        activity: Activity,
        placement: String,
        rewardedAdEarningListener: RewardedAdEarningListener
    )

    /**
     * The return type is a non-null View, so an implementation has to supply some view even when
     * no native ad has loaded.
     */
    fun getNativeAd(activity: Activity, nativeAdSize: NativeAdSize, placement: String): View
    fun showBanner(activity: Activity, vgContainer: ViewGroup, placement: String): Boolean
    fun removeBanner(activity: Activity, vgContainer: ViewGroup)
    fun updateBannerPlacement(placement: String)
    fun allowBannerAutoRefreshing(allow: Boolean)
    fun destroyAd(adType: AdType)

    // Whether the user is a GDPR (Europe, EEA) user.
    // May return null if not supported by specific ad network.
    fun isGdprUser(): Boolean?
    suspend fun showCmpForExistingUser(activity: Activity): Boolean

    fun applyUserInfo(userInfo: UserInfo)

    fun applyTrackerInfo(trackerInfo: TrackerInfo)

    /**
     * Only a completion callback is declared here, so an init failure cannot be reported through
     * this listener.
     */
    interface SdkInitListener {
        fun onInitialized()
    }

    /**
     * This listener is set once through setRewardedAdLoadingListener, and it reports load state
     * separately from any single show call.
     */
    interface RewardedAdLoadingListener {
        fun onLoading()
        fun onReady()
        fun onError()
    }

    interface InterstitialListener {
        fun onLoaded()
        fun onOpened()
        fun onClosed()
    }

    interface RewardedAdEarningListener {
        /**
         * Called when the rewarded ad fails.
         */
        fun onError()

        /**
         * Called when the rewarded ad opens.
         */
        fun onOpened()

        /**
         * Called when the rewarded ad closes.
         */
        fun onClosed()

        /**
         * Called when the user has earned the reward.
         */
        fun onEarned()
    }

    interface RevenueListener {
        fun onAdRevenuePaid(adRevenue: AdRevenue)
    }

    interface EventListener {
        fun onEvent(event: AdEvent)
    }

    interface BannerListener {
        fun onLoaded()
    }

    interface NativeListener {
        fun onLoaded()
    }

    interface AppOpenAdsListener {
        fun onLoaded()
        fun onFailedToLoad()
    }


    /**
     * Passed to prepareAd, isAdReady and destroyAd, and carried in AdRevenue to tag which format
     * earned the revenue.
     */
    enum class AdType {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER,
        NATIVE,
        APP_OPEN_ADS
    }

    enum class NativeAdSize {SMALL, MEDIUM, LARGE}

}
