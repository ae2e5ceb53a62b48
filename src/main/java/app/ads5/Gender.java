package app.ads5;

import com.google.firebase.crashlytics.internal.model.v0;

import enums.EntryList;

/**
 * Gender options as declared; entries holds them in that order.
 */
public enum Gender {
    MALE,
    FEMALE,
    OTHER;

    private static final EntryList entries = v0.m(values());

    Gender() {
    }
}
