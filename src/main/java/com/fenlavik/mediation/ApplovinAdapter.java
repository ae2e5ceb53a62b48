/*
 * Connects the AppLovin MAX SDK to the adapter contract for interstitial, banner and rewarded ads,
 * each tied to one unit ID given at construction; a null ID turns that format off. Every prepare,
 * show and readiness call does nothing or returns false until the SDK init callback sets
 * isSdkInitialized. Each format keeps a loading flag so repeated prepare calls start at most one
 * load, while SDK callbacks update those flags, schedule backoff retries and forward events to the
 * listeners stored by the setters. Showing an interstitial or banner that is not ready starts a
 * load and returns false.
 */
package com.fenlavik.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApplovinAdapter implements AdAdapterInterface {
    private final String mBannerUnitId;
    private final String mInterstitialUnitId;
    private final String mRewardedVideoUnitId;

    public ApplovinAdapter(String mBannerUnitId, String mInterstitialUnitId, String mRewardedVideoUnitId) {
        this.mBannerUnitId = mBannerUnitId;
        this.mInterstitialUnitId = mInterstitialUnitId;
        this.mRewardedVideoUnitId = mRewardedVideoUnitId;
    }

    /**
     * Set only inside the SDK init callback; until then isAdReady returns false and every prepare
     * and show method returns early.
     */
    private boolean isSdkInitialized = false;

    private boolean mIsInterstitialLoading = false;
    private InterstitialListener mInterstitialListener = null;
    private MaxInterstitialAd mInterstitialAd;
    /**
     * Counts consecutive failed loads and sets the retry delay; a successful load resets it to
     * zero.
     */
    private int mInterstitialRetryAttempt;

    private boolean mIsRewardedVideoLoading = false;
    private RewardedAdLoadingListener mRewardedAdLoadingListener = null;
    private RewardedAdEarningListener mRewardedAdEarningListener;
    private MaxRewardedAd mRewardedAd;
    private int mRewardedRetryAttempt;

    private boolean mIsBannerLoading = false;
    private boolean mIsBannerLoaded = false;
    private BannerListener mBannerListener;
    private MaxAdView mAdViewBanner;

    /**
     * The list is handed to the SDK settings only in initSdk, so setTestGaids has to be called
     * before initSdk for a new list to reach the SDK.
     */
    private List<String> mTestGaids = new ArrayList<>();
    /**
     * Kept so an identifier set before initialisation can be applied once the SDK is ready.
     */
    private String mUserIdentifier = null;

    @Override
    public void initSdk(Activity activity, SdkInitListener sdkInitListener) {
        // A call after the init callback has run returns here without touching the SDK or
        // notifying the listener.
        if (isSdkInitialized) return;
        AppLovinSdk.getInstance(activity).getSettings().setTestDeviceAdvertisingIds(mTestGaids);

        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        // The flag is set before the stored identifier is applied, because checkUserIdentifier
        // returns early while the SDK is not marked initialised.
        AppLovinSdk.getInstance(activity).initializeSdk(configuration -> {
            isSdkInitialized = true;
            checkUserIdentifier(activity);
            if (sdkInitListener != null) sdkInitListener.onInitialized();
        });
    }

    @Override
    public boolean isAdReady(Activity activity, AdType adType) {
        if (!isSdkInitialized) return false;
        // NATIVE has no case, so it falls through to false.
        switch (adType) {
            case INTERSTITIAL:
                return mInterstitialAd != null && mInterstitialAd.isReady();
            case BANNER:
                return mAdViewBanner != null && mIsBannerLoaded;
            case REWARDED_VIDEO:
                return mRewardedAd != null && mRewardedAd.isReady();
        }
        return false;
    }

    @Override
    public void prepareAd(Activity activity, AdType adType) {
        // NATIVE is ignored. Each helper repeats the init check because showInterstitial and
        // showBanner also call the helpers directly.
        if (!isSdkInitialized) return;
        switch (adType) {
            case INTERSTITIAL:
                prepareInterstitialAdSmart(activity);
                break;
            case BANNER:
                prepareBannerAdSmart(activity);
                break;
            case REWARDED_VIDEO:
                prepareRewardedAdSmart(activity);
                break;
        }
    }

    /**
     * Creates one MaxInterstitialAd with its listener and starts loading it. Returns early when
     * the format is off, an ad is already ready, or a load is in flight, so showInterstitial can
     * call it on every miss.
     */
    private void prepareInterstitialAdSmart(Activity activity) {
        if (!isSdkInitialized) return;
        if (mInterstitialUnitId == null) return;
        if (isAdReady(activity, AdType.INTERSTITIAL)) return;
        if (mIsInterstitialLoading) return;
        // Raised before the ad is created so a second call during the load stops at the check
        // above.
        mIsInterstitialLoading = true;

        mInterstitialAd = new MaxInterstitialAd(mInterstitialUnitId, activity);
        mInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Reset retry attempt
                mInterstitialRetryAttempt = 0;
                mIsInterstitialLoading = false;
                if (mInterstitialListener != null) mInterstitialListener.onLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                mInterstitialRetryAttempt++;
                // The delay doubles with each failure and is capped at 2^6 seconds: attempt 1
                // waits 2 s, attempt 3 waits 8 s, and attempt 6 and later wait 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mInterstitialRetryAttempt)));
                // The retry reloads the same ad object. mIsInterstitialLoading stays set, so
                // prepare calls made during the wait start nothing new.
                new Handler().postDelayed(() -> mInterstitialAd.loadAd(), delayMillis);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (mInterstitialListener != null) mInterstitialListener.onDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // After a showing, the same ad object is reloaded. The flag is raised first so a
                // prepare call during the reload does not create a second ad.
                mIsInterstitialLoading = true;
                mInterstitialAd.loadAd();
                if (mInterstitialListener != null) mInterstitialListener.onHidden();
            }

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A failed showing reloads the same object like a closed one, but no listener
                // event is sent.
                mIsInterstitialLoading = true;
                mInterstitialAd.loadAd();
            }
        });

        mInterstitialAd.loadAd();
    }

    @Override
    public boolean showInterstitial(Activity activity, String placement) {
        if (!isSdkInitialized) return false;
        if (mInterstitialUnitId == null) return false;
        // A miss starts a load and returns false, so the caller can try again later without a
        // separate prepare call.
        if (!isAdReady(activity, AdType.INTERSTITIAL)) {
            prepareInterstitialAdSmart(activity);
            return false;
        }
        // TextUtils.isEmpty is true for both null and "", so either shows the ad without a
        // placement.
        if (TextUtils.isEmpty(placement)) {
            mInterstitialAd.showAd();
        } else {
            mInterstitialAd.showAd(placement);
        }
        return true;
    }

    @Override
    public void setInterstitialListener(InterstitialListener listener) {
        mInterstitialListener = listener;
    }

    /**
     * Builds a new MaxAdView for each load attempt. mIsBannerLoaded is cleared so isAdReady
     * reports false until this view finishes loading.
     */
    private void prepareBannerAdSmart(Activity activity) {
        if (!isSdkInitialized) return;
        if (mBannerUnitId == null) return;
        if (isAdReady(activity, AdType.BANNER)) return;
        if (mIsBannerLoading) return;
        mIsBannerLoading = true;
        mIsBannerLoaded = false;

        mAdViewBanner = new MaxAdView(mBannerUnitId, activity);
        mAdViewBanner.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                mIsBannerLoading = false;
                mIsBannerLoaded = true;
                if (mBannerListener != null) mBannerListener.onLoaded();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // No retry is scheduled for banners; clearing the flag lets the next prepare or
                // showBanner call build a fresh view.
                mIsBannerLoading = false;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {}
            @Override
            public void onAdHidden(MaxAd ad) {}
            @Override
            public void onAdClicked(MaxAd ad) {}
            @Override
            public void onAdExpanded(MaxAd ad) {}
            @Override
            public void onAdCollapsed(MaxAd ad) {}
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height on phones and tablets is 50 and 90, respectively
        int heightPx = AppLovinSdkUtils.dpToPx(activity, AppLovinSdkUtils.isTablet(activity) ? 90 : 50);
        mAdViewBanner.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        mAdViewBanner.setBackgroundColor(Color.TRANSPARENT);

        // Load the banner
        mAdViewBanner.loadAd();
    }

    @Override
    public void removeBanner(Activity activity, ViewGroup viewGroup) {
        // Destroying and dropping the view makes isAdReady report false for banners, so the next
        // show or prepare call builds a new one.
        if (mAdViewBanner != null) {
            mAdViewBanner.destroy();
            mAdViewBanner = null;
            mIsBannerLoading = false;
        }
        // The container is cleared even when no banner view exists.
        viewGroup.removeAllViews();
    }

    @Override
    public void setBannerListener(BannerListener listener) {
        mBannerListener = listener;
    }

    @Override
    public boolean showBanner(Activity activity, ViewGroup viewGroup, String placement) {
        if (!isSdkInitialized) return false;
        if (mBannerUnitId == null) return false;
        if (!isAdReady(activity, AdType.BANNER)) {
            prepareBannerAdSmart(activity);
            return false;
        }

        // An Android view can have only one parent, so the banner is detached from any earlier
        // container before it is added to this one.
        ViewGroup parent = (ViewGroup) mAdViewBanner.getParent();
        if (parent != null) parent.removeAllViews();
        viewGroup.removeAllViews();
        // With no placement given, the view keeps any placement set on it earlier.
        if (!TextUtils.isEmpty(placement)) mAdViewBanner.setPlacement(placement);
        viewGroup.addView(mAdViewBanner);
        viewGroup.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Unlike the other prepare helpers, this one is public and reports state: onReady when an ad
     * is already loaded, otherwise onLoading on every call, even while a load is in progress.
     */
    @Override
    public void prepareRewardedAdSmart(Activity activity) {
        if (!isSdkInitialized) return;
        if (mRewardedVideoUnitId == null) return;
        if (isAdReady(activity, AdType.REWARDED_VIDEO)) {
            if (mRewardedAdLoadingListener != null) mRewardedAdLoadingListener.onReady();
            return;
        }
        if (mRewardedAdLoadingListener != null) mRewardedAdLoadingListener.onLoading();
        // After onLoading is sent, a load in flight or a pending retry stops here, so no second
        // load is started.
        if (mIsRewardedVideoLoading) return;
        mIsRewardedVideoLoading = true;

        // The SDK is asked for its rewarded ad instance for this unit ID, and the listener below
        // is attached to it before loading.
        mRewardedAd = MaxRewardedAd.getInstance(mRewardedVideoUnitId, activity);
        mRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                mRewardedRetryAttempt = 0;
                // onReady is sent before the flag is cleared. A listener that calls
                // prepareRewardedAdSmart again still only gets onReady, because the readiness
                // check comes before the flag check.
                if (mRewardedAdLoadingListener != null) mRewardedAdLoadingListener.onReady();
                mIsRewardedVideoLoading = false;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                mRewardedRetryAttempt++;
                // Uses the same capped backoff as interstitials. The flag stays set, so calls
                // during the wait only report onLoading, and the loading listener hears onError
                // for each failed attempt.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRewardedRetryAttempt)));
                new Handler().postDelayed(() -> mRewardedAd.loadAd(), delayMillis);
                if (mRewardedAdLoadingListener != null) mRewardedAdLoadingListener.onError();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Re-runs the guarded prepare path, which loads again only when no ad is ready and
                // no load is marked as in flight.
                prepareRewardedAdSmart(activity);
                if (mRewardedAdLoadingListener != null) mRewardedAdLoadingListener.onError();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // onClosed is sent before the next ad is requested.
                if (mRewardedAdEarningListener != null) mRewardedAdEarningListener.onClosed();
                prepareRewardedAdSmart(activity);
            }

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // Goes to the listener stored by the latest showRewardedVideo call.
                if (mRewardedAdEarningListener != null) mRewardedAdEarningListener.onEarned();
            }

            public void onRewardedVideoStarted(MaxAd ad) {}

            public void onRewardedVideoCompleted(MaxAd ad) {}
        });

        // Load the first RewardedVideo
        mRewardedAd.loadAd();
    }

    @Override
    public void setRewardedAdListener(RewardedAdLoadingListener listener) {
        mRewardedAdLoadingListener = listener;
    }

    /**
     * Returns without any callback when the SDK is not initialised, the unit is off or no ad is
     * ready. Unlike the interstitial and banner paths, it starts no load.
     */
    @Override
    public void showRewardedVideo(Activity activity, String placement, RewardedAdEarningListener rewardedAdEarningListener) {
        if (!isSdkInitialized) return;
        if (mRewardedVideoUnitId == null) return;
        if (!isAdReady(activity, AdType.REWARDED_VIDEO)) return;

        // Stored before showing because the SDK delivers reward and close events later, through
        // the listener built in prepareRewardedAdSmart.
        mRewardedAdEarningListener = rewardedAdEarningListener;
        if (TextUtils.isEmpty(placement)) {
            mRewardedAd.showAd();
        } else {
            mRewardedAd.showAd(placement);
        }
    }

    // DEBUG
    @Override
    public void showNetworkDebugActivity(Context context) {
        AppLovinSdk.getInstance(context).showMediationDebugger();
    }

    @Override
    public void setUserIdentifier(Context context, String userIdentifier) {
        // Stored first so that, if the SDK is not yet initialised, the init callback can apply it
        // later.
        mUserIdentifier = userIdentifier;
        checkUserIdentifier(context);
    }

    public void setTestGaids(List<String> testGaids) {
        mTestGaids = testGaids;
    }
    /**
     * Applies the stored identifier only when the SDK is ready and an identifier exists. It is
     * called from both the init callback and setUserIdentifier, so whichever of the two comes last
     * sets the identifier on the SDK.
     */
    private void checkUserIdentifier(Context context) {
        if (!isSdkInitialized) return;
        if (mUserIdentifier == null) return;
        AppLovinSdk.getInstance(context).setUserIdentifier(mUserIdentifier);
    }

    /* NATIVE ADS ARE NOT SUPPORTED BY THIS ADAPTER */
    @Override
    public View getNativeAd(Activity activity, NativeAdSize nativeAdSize, String type) { return null; }

    /**
     * The listener is not stored, so this adapter never sends a native load event.
     */
    @Override
    public void setNativeListener(NativeListener nativeListener) {}
}
