/*
 * Declares the app-facing ad facade above the per-network adapters: a global allow switch,
 * initialisation and caching, showing each format, and a rewarded flow that ends in one outcome
 * callback. It reuses the ad type, native size and listener types of AdAdapterInterface.
 */
package com.fenlavik.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface AdManagerInterface {
    void setAdsAllowed(boolean adsAllowed);
    boolean isAdsAllowed();
    boolean isAdReady(Activity activity, AdAdapterInterface.AdType adType);
    void setUserIdentifierSmart(Context context, String userIdentifier);

    void initAndCache(Activity activity);
    void cacheAdsIfNecessary(Activity mActivity);
    void checkBannerAd(Activity mActivity, ViewGroup viewGroup, String placement);
    boolean showInterstitialAd(Activity activity, String placement);
    void showNetworkDebugActivity(Activity mActivity);

    void startRewardedVideoFlow(final Activity activity, String preferredAd, final RewardedVideoListener rewardedVideoListener);
    void setNativeListener(AdAdapterInterface.NativeListener nativeListener);
    View getNativeAd(Activity activity, AdAdapterInterface.NativeAdSize nativeAdSize, String type);
    void setBannerListener(AdAdapterInterface.BannerListener bannerListener);

    /**
     * Reduces the adapter's opened, earned, closed and error events to two outcomes, with the
     * error given as a text reason.
     */
    interface RewardedVideoListener {
        void onEarnedAndClosed();
        void onError(String reason);
    }
}
