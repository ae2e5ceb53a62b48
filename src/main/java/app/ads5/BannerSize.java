package app.ads5;

import com.google.firebase.crashlytics.internal.model.v0;

import enums.EntryList;

/**
 * Banner sizes, ordered from smallest to largest as declared.
 */
public enum BannerSize {
    SMALL,
    MEDIUM,
    LARGE;

    private static final EntryList entries = v0.m(values());

    BannerSize() {
    }
}
