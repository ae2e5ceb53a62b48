package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK's reward (play-services-ads-api is not served).
 */
public interface RewardItem {
    String getType();

    int getAmount();
}
