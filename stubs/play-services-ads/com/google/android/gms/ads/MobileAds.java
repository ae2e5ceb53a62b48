package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's entry point (play-services-ads-api is not served): only
 * the member the app calls. There is no SDK to start, so it does nothing.
 */
public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context) {
    }
}
