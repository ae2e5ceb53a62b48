package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request (play-services-ads-api is not served): only
 * the members the app calls. No device is a registered test device.
 */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {}

    public boolean isTestDevice(Context context) {
        return false;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
