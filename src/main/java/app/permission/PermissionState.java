/*
 * Five states a permission can be in, from granted and usable through to needing the app settings
 * screen; $ENTRIES is built once from values().
 */
package app.permission;

public enum PermissionState {
    GRANTED_READY,
    GRANTED_PAUSED,
    NOT_GRANTED_ASK_IN_RUNTIME,
    NOT_GRANTED_EXPLAIN_AND_ASK_IN_RUNTIME,
    NOT_GRANTED_OPEN_APP_SETTINGS;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
