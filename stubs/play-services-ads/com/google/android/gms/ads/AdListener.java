package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's banner listener, in the older shape the app overrides
 * (play-services-ads-api is not served).
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
