package app.permission;

import com.google.firebase.crashlytics.internal.model.v0;

import enums.EnumEntries;

/**
 * The declaration order fixes the ordinals that PermissionStateMapping indexes.
 */
public enum PermissionState {
    GRANTED_READY,
    GRANTED_PAUSED,
    NOT_GRANTED_ASK_IN_RUNTIME,
    NOT_GRANTED_EXPLAIN_AND_ASK_IN_RUNTIME,
    NOT_GRANTED_OPEN_APP_SETTINGS;

    private static final EnumEntries $ENTRIES = v0.m(values());
}
