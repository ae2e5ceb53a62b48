package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded show callback, in the older shape the app
 * overrides (play-services-ads-api is not served).
 */
public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem rewardItem);

    public void onRewardedAdFailedToShow(AdError adError) {
    }
}
