package app.ads5;

import com.google.firebase.crashlytics.internal.model.v0;

import enums.EntryList;

/**
 * Audience rating levels, listed from broadest to most restricted.
 */
public enum AudienceRating {
    ALL_AUDIENCES,
    EVERYONE_OVER_12,
    MATURE_AUDIENCES;

    private static final EntryList entries = v0.m(values());

    AudienceRating() {
    }
}
