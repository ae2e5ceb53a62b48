/*
 * Defines what a single ad network adapter must provide: SDK start-up, per-format readiness checks
 * and loading, and showing rewarded, interstitial, banner and native ads. Callers register
 * listeners through the setters, then receive load and display events through the nested callback
 * interfaces.
 */
package com.fenlavik.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface AdAdapterInterface {
    /**
     * The formats accepted by isAdReady and prepareAd; an implementation may leave some of them
     * unhandled.
     */
    enum AdType {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER,
        NATIVE
    }

    void initSdk(Activity activity, SdkInitListener listener);

    void showNetworkDebugActivity(Context context);

    boolean isAdReady(Activity activity, AdType adType);
    void prepareAd(Activity activity, AdType adType);

    void prepareRewardedAdSmart(Activity activity);
    void setRewardedAdListener(RewardedAdLoadingListener listener);
    /**
     * The earning listener given here receives the events of this showing; it is separate from the
     * loading listener registered through setRewardedAdListener.
     */
    void showRewardedVideo(Activity activity, String placement, RewardedAdEarningListener listener);

    void setInterstitialListener(InterstitialListener listener);
    boolean showInterstitial(Activity activity, String placement);

    void setBannerListener(BannerListener listener);
    boolean showBanner(Activity activity, ViewGroup container, String placement);
    void removeBanner(Activity activity, ViewGroup container);

    interface SdkInitListener {
        void onInitialized();
    }

    /**
     * Reports loading progress while a rewarded ad is being prepared, not while it is shown.
     */
    interface RewardedAdLoadingListener {
        void onLoading();
        void onReady();
        void onError();
    }

    interface RewardedAdEarningListener {
        void onOpened(); // Called when the ad is displayed and visible to the user
        void onEarned(); // Called when the user has earned the reward
        void onClosed(); // Called when the user closes the ad
        void onError();
    }

    interface InterstitialListener {
        void onLoaded();
        void onDisplayed();
        void onHidden();
    }

    interface BannerListener {
        void onLoaded();
    }

    interface NativeListener {
        void onLoaded();
    }

    enum NativeAdSize {
        SMALL,
        MEDIUM,
        LARGE
    }

    /**
     * May return null when the adapter has no native ad to offer.
     */
    View getNativeAd(Activity activity, NativeAdSize adSize, String preferredAd);

    void setNativeListener(NativeListener listener);

    void setUserIdentifier(Context context, String userIdentifier);
}
