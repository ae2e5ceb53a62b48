package app.ads5;

import com.google.firebase.crashlytics.internal.model.v0;

import enums.EntryList;

/**
 * Ad format kinds; entries holds every constant in declaration order.
 */
public enum AdFormat {
    REWARDED_VIDEO,
    INTERSTITIAL,
    BANNER,
    NATIVE,
    APP_OPEN_ADS;

    private static final EntryList entries = v0.m(values());

    AdFormat() {
    }
}
