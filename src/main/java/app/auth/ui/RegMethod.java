package app.auth.ui;

import kotlin.enums.EnumEntries;

import com.google.firebase.crashlytics.internal.model.v0;

/**
 * Changing the order changes the ordinals, and RegMethodMappings depends on them.
 */
public enum RegMethod {
    REG_BY_EMAIL,
    REG_BY_INSTALL_GUID,
    REG_BY_FIREBASE;

    private static final /* synthetic */ EnumEntries $ENTRIES = v0.m(values());
}
