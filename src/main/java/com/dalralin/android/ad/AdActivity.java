/*
 * Base activity that gives subclasses an AdMob banner and a rewarded video flow. A subclass
 * registers a banner container with setBannerView, and each onResume then adds or removes the
 * banner according to AdManager's ads-allowed flag. startRewardedVideoFlow asks for consent once
 * and stores the answer in shared preferences. It then plays an already loaded rewarded ad, or
 * starts a load behind a waiting dialog that launches playback when the load succeeds. Earning a
 * reward only sets a flag, and the listener is told on the next onResume, once the ad screen has
 * closed. Every step logs an analytics event through FbManager.
 */
package com.dalralin.android.ad;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.dalralin.android.CuApplication;
import com.dalralin.android.FbManager;
import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.RewardedVideoListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public abstract class AdActivity extends MyActivity {
    private static final String TAG = "cpdb-" + AdActivity.class.getSimpleName();

    /**
     * Replaced by each prepareRewardedAd call, and null until the first one.
     */
    private RewardedAd mRewardedAd;
    private RewardedVideoListener mRewardedVideoListener;

    private final String PREF_REWARDED_VIDEO_APPROVED = "rewardedVideoApproved";
    /**
     * True from loadAd until either load callback runs; it stops a retry from starting a second
     * load while one is pending.
     */
    private boolean mIsRewardedVideoLoading = false;
    /**
     * Set in onUserEarnedReward and consumed once in onResume, so the listener hears about each
     * reward once and only after the activity is back in front.
     */
    private boolean mResumedAfterEarned = false;

    /**
     * Whether this dialog is still showing tells the load callback if the user is waiting; a
     * dismissed or never-shown dialog means a successful load just leaves the ad ready.
     */
    private AlertDialog mAdLoadingDialog;

    // Banner
    private FrameLayout mFlBanner;
    /**
     * Non-null exactly while a banner is attached to mFlBanner.
     */
    private AdView mBannerAdView;

    protected void onResume() {
        super.onResume();

        // Re-checked on every resume so a change in the ads-allowed flag adds or removes the
        // banner.
        checkBannerAds();

        // The flag is cleared before the callback, so a given reward is delivered once.
        if (mResumedAfterEarned) {
            mResumedAfterEarned = false;

            if (mRewardedVideoListener != null) {
                mRewardedVideoListener.onResumedAfterEarned();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed so a dialog still open when the activity dies does not outlive its window.
        if (mAdLoadingDialog != null && mAdLoadingDialog.isShowing()) {
            mAdLoadingDialog.dismiss();
        }

        if (mBannerAdView != null) {
            mBannerAdView.destroy();
            mBannerAdView = null;
        }
    }

    protected void setBannerView(FrameLayout flBanner) {
        mFlBanner = flBanner;
    }

    /**
     * Idempotent: it does nothing without a container, and nothing if the current state already
     * matches the flag. Otherwise it either creates and loads one banner or destroys it and
     * empties the container.
     */
    protected void checkBannerAds() {
        if (mFlBanner == null) {
            return;
        }

        final boolean isShowAds = AdManager.get().isAdsAllowed();
        if (isShowAds) {
            if (mBannerAdView != null) {
                return;
            }

            AdManager.get().initAdMobIfNecessary();

            final AdRequest request = new AdRequest.Builder().build();
            // The request is built first because the unit id choice asks it whether this is a test
            // device.
            final String adUnitId = getAdBannerUnitId(request);
            mBannerAdView = new AdView(this);
            mBannerAdView.setAdSize(AdSize.BANNER);
            mBannerAdView.setAdUnitId(adUnitId);

            mBannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    FbManager.logEvent("ad_banner_onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    final Bundle bundle = new Bundle();
                    // The numeric load error is passed along as an event parameter.
                    bundle.putInt("errorCode", errorCode);
                    FbManager.logEvent("ad_banner_onAdFailedToLoad", bundle);
                }

                @Override
                public void onAdOpened() {
                    FbManager.logEvent("ad_banner_onAdOpened");
                }

                @Override
                public void onAdClicked() {
                    FbManager.logEvent("ad_banner_onAdClicked");
                }

                @Override
                public void onAdLeftApplication() {
                    FbManager.logEvent("ad_banner_onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    FbManager.logEvent("ad_banner_onAdClosed");
                }
            });

            // The view is attached before loading, so the banner appears in place as soon as the
            // ad arrives.
            mFlBanner.addView(mBannerAdView);
            mBannerAdView.loadAd(request);
        } else {
            if (mBannerAdView == null) {
                return;
            }

            mBannerAdView.destroy();
            mBannerAdView = null;
            // This clears every child of the container, not only the banner.
            mFlBanner.removeAllViews();
        }
    }

    private String getAdBannerUnitId(AdRequest request) {
        // The first id is chosen when the request reports a test device or sIsDebugMode is false;
        // the second only on a non-test device with debug mode on.
        boolean isTest = request.isTestDevice(this) || !CuApplication.sIsDebugMode;
        if (isTest) {
            return "ca-app-pub-0000000000000000/0000000001";
        } else {
            return "ca-app-pub-3940256099942544/6300978111";
        }
    }

    /**
     * The listener replaces any earlier one and serves the whole flow; only an unset consent
     * preference brings up the approval dialog.
     */
    public void startRewardedVideoFlow(RewardedVideoListener listener) {
        mRewardedVideoListener = listener;
        final SharedPreferences pref = getApp().getPrefs();
        if (pref.getBoolean(PREF_REWARDED_VIDEO_APPROVED, false)) {
            waitAndWatchRewardedVideo();
        } else {
            showRewardedVideoApprovingDialog();
        }
    }

    /**
     * Each call creates a fresh RewardedAd, discarding any previous one. Subclasses may call it
     * ahead of time so the ad is ready when the flow starts.
     */
    protected void prepareRewardedAd() {
        AdManager.get().initAdMobIfNecessary();

        mRewardedAd = new RewardedAd(this, getAdRewardedVideoUnitId());
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                FbManager.logEvent("ad_rewarded_onAdLoaded");
                mIsRewardedVideoLoading = false;

                // Does nothing further on a closing activity, so no dialog or ad is shown on it.
                if (isFinishing()) {
                    return;
                }

                // The ad plays only if the user is still waiting in the loading dialog; otherwise
                // it stays loaded for the next waitAndWatchRewardedVideo.
                if (mAdLoadingDialog != null && mAdLoadingDialog.isShowing()) {
                    mAdLoadingDialog.dismiss();
                    watchRewardedVideo();
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                FbManager.logEvent("ad_rewarded_onAdFailedToLoad");
                mIsRewardedVideoLoading = false;

                if (isFinishing()) {
                    return;
                }

                // On failure only the waiting dialog is closed; the listener gets no call from
                // this path.
                if (mAdLoadingDialog != null && mAdLoadingDialog.isShowing()) {
                    mAdLoadingDialog.dismiss();
                }
            }
        };
        // Set before loadAd so a retry made during the request sees a load in flight.
        mIsRewardedVideoLoading = true;
        mRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    private String getAdRewardedVideoUnitId() {
        AdRequest request = new AdRequest.Builder().build();
        // Same rule as the banner: a test device or debug mode off picks the first id.
        if (request.isTestDevice(this) || !CuApplication.sIsDebugMode) {
            return "ca-app-pub-0000000000000000/0000000002";
        } else {
            return "ca-app-pub-3940256099942544/5224354917";
        }
    }

    private void waitAndWatchRewardedVideo() {
        // Three cases: a loaded ad plays at once; no ad and no load running starts a load and
        // waits; a load already running just shows the wait dialog.
        if (mRewardedAd == null || !mRewardedAd.isLoaded()) {
            if (!mIsRewardedVideoLoading) {
                prepareRewardedAd();
            }

            showAdLoadingDialog();
        } else {
            watchRewardedVideo();
        }
    }

    private void showRewardedVideoApprovingDialog() {
        FbManager.logEvent("rewardApproveDialog_showed");
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_rewarded_video)
                .setTitle(R.string.main_rewardedVideo_title)
                .setMessage(R.string.main_rewardedVideo_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.action_okNoRemind, (dialog, which) -> {
                    FbManager.logEvent("rewardApproveDialog_ok_clicked");
                    waitAndWatchRewardedVideo();
                    // Storing approval makes later flows skip this dialog and go straight to
                    // waiting or watching.
                    getApp().getPrefs().edit().putBoolean(PREF_REWARDED_VIDEO_APPROVED, true).apply();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    FbManager.logEvent("rewardApproveDialog_cancel_clicked");
                    // Cancelling reports an error and leaves the preference unset, so the dialog
                    // appears again next time.
                    mRewardedVideoListener.onError("Cancelled by user");
                })
                .show();
    }

    /**
     * Requires mRewardedAd to be loaded; both callers reach it only after isLoaded or a successful
     * load.
     */
    private void watchRewardedVideo() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                FbManager.logEvent("ad_rewarded_onAdOpened");
            }

            @Override
            public void onRewardedAdClosed() {
                FbManager.logEvent("ad_rewarded_onAdClosed");
                // Closing starts loading the next ad, so a later request may play without the wait
                // dialog.
                prepareRewardedAd();
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                FbManager.logEvent("ad_rewarded_onUserEarnedReward");
                // The listener is not called here; onResume delivers it once the activity returns
                // to the front.
                mResumedAfterEarned = true;
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                FbManager.logEvent("ad_rewarded_onAdFailedToShow");
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onError("Failed to show");
                }
            }
        };
        mRewardedAd.show(this, adCallback);
    }

    private void showAdLoadingDialog() {
        FbManager.logEvent("rewardWaitDialog_showed");
        // Inflated without a parent because the dialog supplies its own container, hence the lint
        // suppression.
        @SuppressLint("InflateParams") final View view = getLayoutInflater().inflate(R.layout.dialog_ad_loading, null, false);
        mAdLoadingDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.title_loadingWait)
                .setCancelable(false)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Cancelling only closes the dialog; the load continues, and its callback then
                    // sees no dialog showing and does not start the ad.
                    FbManager.logEvent("rewardWaitDialog_cancel_clicked");
                })
                .show();
    }
}
