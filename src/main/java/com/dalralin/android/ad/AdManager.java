/*
 * Wraps an ad mediation adapter behind a lazily created singleton and applies the app's own rules
 * before every ad request. initAndCache creates the AppLovin adapter once, registers an
 * interstitial listener that records when an interstitial closes, and preloads ads through
 * cacheAdsIfNecessary once the SDK has started. Until the adapter exists, the ad methods return
 * false or null or do nothing. isAdsAllowed is the shared gate: unless forceAdShowing is set, it
 * blocks ads for a configured period after a purchase and until enough purchase suggestions have
 * been shown. Rewarded videos run a flow that keeps state between callbacks: an optional one-time
 * approval dialog, a wait dialog while loading, then display, with mUserEarned and
 * mRewardCancelled carried across.
 */
package com.dalralin.android.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenlavik.mediation.AdAdapterInterface;
import com.fenlavik.mediation.AdManagerInterface;
import com.fenlavik.mediation.ApplovinAdapter;
import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.FbManager;
import com.dalralin.android.R;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import timber.log.Timber;

public class AdManager implements AdManagerInterface {
    public static final String PLACEMENT_NAME_REWARD_1 = "reward_brivofen_profile";
    public static final String PLACEMENT_NAME_REWARD_2 = "reward_brivofen_photos";
    public static final String PLACEMENT_NAME_REWARD_3 = "reward_profile_fullscreen";
    public static final String PLACEMENT_NAME_REWARD_4 = "reward_bonus";
    
    /**
     * Preferences key set to true once the user accepts the approval dialog; after that the
     * onceApproving overload no longer shows the dialog.
     */
    private final String PREF_REWARDED_VIDEO_APPROVED = "rewardedVideoApproved";
    private static AdManager sAdManager;
    private final CuApplication mApp = CuApplication.get();
    private AdAdapterInterface mAdAdapter;
    
    /**
     * Reward-flow state, reset at the start of each waitAndWatchRewardedVideo: mUserEarned decides
     * whether onClosed reports the reward, and mRewardCancelled stops the display after Cancel in
     * the wait dialog.
     */
    private boolean mUserEarned = false;
    private boolean mRewardCancelled = false;
    private AlertDialog mAdLoadingDialog;
    private RewardedVideoListener mRewardedVideoListener;
    /**
     * Kept so that an identifier set before initAndCache is passed to the adapter when
     * getApplovinAdapter creates it.
     */
    private String mUserIdentifier = null;
    /**
     * When true, isAdsAllowed returns true regardless of purchase time and suggestion count.
     */
    public boolean forceAdShowing = false;
    private boolean mAdMobInitialized = false;
    
    /**
     * Wall-clock millis of the last closed interstitial; the -1 start makes the first cooldown
     * check pass for any cooldown shorter than the current time.
     */
    private long mLastInterHiddenTime = -1;
    
    /**
     * Creates the shared instance on first use; the second null check inside the class lock stops
     * two concurrent first calls from each building one.
     */
    public static AdManager get() {
        if (sAdManager == null) {
            synchronized (AdManager.class) {
                if (sAdManager == null) {
                    sAdManager = new AdManager();
                }
            }
        }
        return sAdManager;
    }
    
    @Override
    public void initAndCache(Activity activity) {
        // Later calls return here, so the listeners are registered and SDK init runs once per
        // instance.
        if (mAdAdapter != null) {
            return;
        }
        
        mAdAdapter = getApplovinAdapter(activity);
        Timber.i("AdAdapter is initializing");
        
        mAdAdapter.setInterstitialListener(new AdAdapterInterface.InterstitialListener() {
            @Override
            public void onLoaded() {
                Timber.i("Interstitial is loaded");
            }
            
            @Override
            public void onDisplayed() {
                Timber.i("Interstitial is displayed");
            }
            
            @Override
            public void onHidden() {
                Timber.i("Interstitial is hidden");
                // This timestamp drives the interstitial cooldown in showInterstitialAd.
                mLastInterHiddenTime = System.currentTimeMillis();
            }
        });
        
        // Preloading waits for the init callback, so prepareAd never runs against an SDK that has
        // not started.
        mAdAdapter.initSdk(activity, () -> {
            Timber.i("AdAdapter is initialized");
            cacheAdsIfNecessary(activity);
        });
    }
    
    private AdAdapterInterface getAdmobAdapter() {
        return null;
    }
    
    private AdAdapterInterface getApplovinAdapter(Context activity) {
        ApplovinAdapter adapter = new ApplovinAdapter(
                "YOUR_APPLOVIN_SDK_KEY",
                "YOUR_APPLOVIN_NATIVE_PUBLIC_KEY",
                "YOUR_APPLOVIN_NATIVE_PRIVATE_KEY");
        
        if (CuApplication.sIsDebugMode) {
            // Test device GAIDs for debug builds
            adapter.setTestGaids(new ArrayList<>());
        }
        
        // Applies an identifier stored earlier by setUserIdentifierSmart.
        if (mUserIdentifier != null) {
            adapter.setUserIdentifier(activity, mUserIdentifier);
        }
        return adapter;
    }
    
    @Override
    public void cacheAdsIfNecessary(Activity activity) {
        // Nothing is preloaded while ads are blocked, so caching starts only when a later call
        // finds them allowed.
        if (!isAdsAllowed()) {
            return;
        }
        if (mAdAdapter == null) {
            return;
        }
        
        // Fire prepare ads immediately
        mAdAdapter.prepareAd(activity, AdAdapterInterface.AdType.INTERSTITIAL);
        mAdAdapter.prepareAd(activity, AdAdapterInterface.AdType.NATIVE);
        mAdAdapter.prepareAd(activity, AdAdapterInterface.AdType.BANNER);
        // The rewarded video is preloaded only when adTypeBrivofenGoto or adTypeProfileFullscreen
        // equals 1; otherwise it loads on demand in waitAndWatchRewardedVideo.
        if (ConfigManager.INSTANCE.adTypeBrivofenGoto == 1 ||
                ConfigManager.INSTANCE.adTypeProfileFullscreen == 1) {
            mAdAdapter.prepareAd(activity, AdAdapterInterface.AdType.REWARDED_VIDEO);
        }
    }
    
    /**
     * Starts the Google Mobile Ads SDK once, before the first AdMob banner or rewarded load of
     * AdActivity.
     */
    public void initAdMobIfNecessary() {
        if (!mAdMobInitialized) {
            MobileAds.initialize(mApp);
            mAdMobInitialized = true;
        }
    }

    @Override
    public void setAdsAllowed(boolean allowed) {
        // Do nothing
    }
    
    @Override
    public void showNetworkDebugActivity(Activity activity) {
        if (mAdAdapter != null) {
            mAdAdapter.showNetworkDebugActivity(activity);
        }
    }
    
    @Override
    public boolean isAdReady(Activity activity, AdAdapterInterface.AdType adType) {
        if (!isAdsAllowed()) {
            return false;
        }
        if (mAdAdapter == null) {
            return false;
        }
        return mAdAdapter.isAdReady(activity, adType);
    }
    
    @Override
    public boolean isAdsAllowed() {
        if (forceAdShowing) {
            // Setting forceAdShowing skips both the purchase check and the suggestion check.
            return true; // Ignore all conditions
        }
        
        // Disabled by purchase last time
        if (System.currentTimeMillis() - mApp.getLastPurchaseTime() <
                ConfigManager.INSTANCE.getNoAdDurationAfterLastPurchase()) {
            // Example: with a 24-hour no-ad period and a purchase 2 hours ago, the difference is
            // under the period, so ads stay blocked.
            return false; // Purchased too recently
        }
        
        // User did not use a system enough
        if (mApp.getPrefs().getInt("purchaseSuggestionsAmount", 0) < ConfigManager.INSTANCE.purchaseSuggestionAmountBeforeAd) {
            // The count defaults to 0, so with a positive configured amount a user with no
            // recorded suggestions sees no ads.
            return false; // Too early show ads
        }
        return true;
    }
    
    @Override
    public void setUserIdentifierSmart(Context context, String userIdentifier) {
        // TextUtils.equals treats two nulls as equal, so passing the current id again, or null
        // when none is set, does nothing.
        if (TextUtils.equals(mUserIdentifier, userIdentifier)) {
            return;
        }
        // Stored even when there is no adapter yet, so getApplovinAdapter can apply it later.
        mUserIdentifier = userIdentifier;
        if (mAdAdapter != null) {
            mAdAdapter.setUserIdentifier(context, userIdentifier);
        }
    }
    
    @Override
    public View getNativeAd(Activity activity, AdAdapterInterface.NativeAdSize adSize, String placementName) {
        if (!isAdsAllowed()) {
            return null;
        }
        if (mAdAdapter == null) {
            return null;
        }
        return mAdAdapter.getNativeAd(activity, adSize, placementName);
    }
    
    @Override
    public void setNativeListener(AdAdapterInterface.NativeListener listener) {
        if (mAdAdapter != null) {
            // Wraps the caller's listener so that native loads arriving while ads are blocked are
            // not reported.
            mAdAdapter.setNativeListener(() -> {
                if (isAdsAllowed()) {
                    listener.onLoaded();
                }
            });
        }
    }
    
    @Override
    public boolean showInterstitialAd(Activity activity, String placementName) {
        if (!isAdsAllowed()) {
            return false;
        }
        if (mAdAdapter == null) {
            return false;
        }
        // Cooldown from the last hidden interstitial: with a 60 s cooldown and the previous ad
        // closed 20 s ago, 20000 is under 60000 and nothing is shown.
        if (System.currentTimeMillis() - mLastInterHiddenTime < ConfigManager.INSTANCE.getNoInterstitialDuration()) {
            Timber.i("Skipped inter showing, because too often");
            return false;
        }
        
        // Debug stub: it shows a toast instead of the ad and counts as a display, which restarts
        // the cooldown; it applies only when a real interstitial is ready.
        if (CuApplication.sStubInterstitial && mAdAdapter.isAdReady(activity, AdAdapterInterface.AdType.INTERSTITIAL)) {
            Timber.i("Inter debug stub... but showing is fixed");
            Toast.makeText(activity, R.string.debug_stubInterstitial, Toast.LENGTH_SHORT).show();
            mLastInterHiddenTime = System.currentTimeMillis();
            return true;
        }
        
        return mAdAdapter.showInterstitial(activity, placementName);
    }
    
    @Override
    public void checkBannerAd(Activity activity, ViewGroup containerView, String placementName) {
        if (mAdAdapter == null) {
            return;
        }
        // When ads become disallowed, for example after a purchase, calling this again takes an
        // existing banner down.
        if (isAdsAllowed()) {
            mAdAdapter.showBanner(activity, containerView, placementName);
        } else {
            mAdAdapter.removeBanner(activity, containerView);
        }
    }
    
    /**
     * Like checkBannerAd, but the caller can also turn the banner off, and the container's
     * visibility is toggled so the layout collapses when no banner is shown.
     */
    public void checkBannerAdSmart(Activity activity, ViewGroup adContainer, boolean needBanner, String placementName) {
        if (mAdAdapter == null) {
            return;
        }
        if (isAdsAllowed() && needBanner) {
            mAdAdapter.showBanner(activity, adContainer, placementName);
            adContainer.setVisibility(View.VISIBLE);
        } else {
            mAdAdapter.removeBanner(activity, adContainer);
            adContainer.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void setBannerListener(AdAdapterInterface.BannerListener listener) {
        if (mAdAdapter != null) {
            // The same filtering as the native listener: banner loads are passed on only while ads
            // are allowed.
            mAdAdapter.setBannerListener(() -> {
                if (isAdsAllowed()) {
                    listener.onLoaded();
                }
            });
        }
    }
    
    @Override
    public void startRewardedVideoFlow(Activity activity,
                                       String placementName,
                                       RewardedVideoListener rewardedListener) {
        if (!isAdsAllowed()) {
            // A silent return: when ads are blocked or there is no adapter, the listener gets no
            // callback at all.
            return;
        }
        if (mAdAdapter == null) {
            return;
        }
        
        // Stored before any branch so the dialog and adapter callbacks reach this caller; a later
        // flow replaces it.
        mRewardedVideoListener = rewardedListener;
        // Debug stub that grants the reward at once without playing the video, but only when a
        // rewarded ad is actually ready.
        if (CuApplication.sStubRewarded && mAdAdapter.isAdReady(activity, AdAdapterInterface.AdType.REWARDED_VIDEO)) {
            rewardedListener.onEarnedAndClosed();
            Toast.makeText(activity, R.string.debug_stubRewarded, Toast.LENGTH_SHORT).show();
            return;
        }
        
        waitAndWatchRewardedVideo(activity, placementName);
    }
    
    public void startRewardedVideoFlow(Activity activity,
                                       boolean onceApproving,
                                       String placementName,
                                       RewardedVideoListener rewardedListener) {
        if (!isAdsAllowed()) {
            return;
        }
        if (mAdAdapter == null) {
            return;
        }
        
        mRewardedVideoListener = rewardedListener;
        // The approval dialog appears only until the user has accepted it once.
        if (onceApproving && !mApp.getPrefs().getBoolean(PREF_REWARDED_VIDEO_APPROVED, false)) {
            showRewardedVideoApprovingDialog(activity, placementName);
            return;
        }
        
        // Delegates to the three-argument overload, which checks the allowance and adapter again
        // and stores the same listener again.
        startRewardedVideoFlow(activity, placementName, rewardedListener);
    }
    
    private void showRewardedVideoApprovingDialog(Activity activity, String placementName) {
        FbManager.logEvent("rewardApproveDialog_showed");
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.ic_rewarded_video)
                .setTitle(R.string.main_rewardedVideo_title)
                .setMessage(R.string.main_rewardedVideo_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.action_okNoRemind, (dialog, which) -> {
                    FbManager.logEvent("rewardApproveDialog_ok_clicked");
                    // On OK, loading starts first and the approval is saved after it.
                    waitAndWatchRewardedVideo(activity, placementName);
                    mApp.getPrefs().edit().putBoolean(PREF_REWARDED_VIDEO_APPROVED, true).apply();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    FbManager.logEvent("rewardApproveDialog_cancel_clicked");
                    // This Cancel reports an error to the listener, unlike Cancel in the wait
                    // dialog, which reports nothing.
                    mRewardedVideoListener.onError("Cancelled by user");
                })
                .show();
    }
    
    private void showAdLoadingDialog(Activity activity) {
        FbManager.logEvent("rewardWaitDialog_showed");
        // The layout is inflated with the application context, while the dialog itself is built on
        // the activity.
        View dialogContent = LayoutInflater.from(mApp).inflate(R.layout.dialog_ad_loading, null, false);
        mAdLoadingDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.title_loadingWait)
                .setCancelable(false)
                .setView(dialogContent)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Clearing the adapter listener stops later load callbacks, and the flag also
                    // makes onRewardAdReady return if it still runs.
                    mRewardCancelled = true;
                    mAdAdapter.setRewardedAdListener(null);
                })
                .show();
    }
    
    private void waitAndWatchRewardedVideo(Activity activity, String placementName) {
        // Reset for each attempt so an earlier video's reward or cancel does not carry over.
        mRewardCancelled = false;
        mUserEarned = false;
        
        mAdAdapter.setRewardedAdListener(new AdAdapterInterface.RewardedAdLoadingListener() {
            @Override
            public void onLoading() {
                showAdLoadingDialog(activity);
            }
            
            @Override
            public void onReady() {
                // The listener is cleared on ready and on error so that one attempt receives only
                // one load result.
                mAdAdapter.setRewardedAdListener(null);
                onRewardAdReady(activity, placementName);
            }
            
            @Override
            public void onError() {
                mAdAdapter.setRewardedAdListener(null);
                Toast.makeText(activity, "Can't load ad, try again later", Toast.LENGTH_SHORT).show();
            }
        });
        // This call triggers the loading, ready and error callbacks registered above.
        mAdAdapter.prepareRewardedAdSmart(activity);
    }
    
    private void onRewardAdReady(Activity activity, String placementName) {
        // The wait dialog is dismissed here if it is showing, before the cancel check, so it
        // closes even when the user cancelled.
        if (mAdLoadingDialog != null && mAdLoadingDialog.isShowing()) {
            mAdLoadingDialog.dismiss();
        }
        if (mRewardCancelled) {
            return; // User clicked Cancel on dialog
        }
        mAdAdapter.showRewardedVideo(activity, placementName, new AdAdapterInterface.RewardedAdEarningListener() {
            @Override
            public void onOpened() {
            }
            
            @Override
            public void onEarned() {
                mUserEarned = true;
            }
            
            @Override
            public void onError() {
                Toast.makeText(activity, "Can't show ad, try again later", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onClosed() {
                // onEarnedAndClosed fires only if onEarned came before onClosed; closing early, or
                // an onError during display, gives the caller no callback.
                if (mUserEarned) {
                    mRewardedVideoListener.onEarnedAndClosed();
                }
            }
        });
    }
}
