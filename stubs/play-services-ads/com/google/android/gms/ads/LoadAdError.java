package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's load error (play-services-ads-api is not served).
 */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
