/*
 * Builds a table from PermissionState ordinals to switch case numbers 1 to 5, in the enum's
 * declaration order.
 */
package app.permission;

public abstract class PermissionStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the runtime constant count; each entry is written in its own try, so a constant
        // missing at run time raises NoSuchFieldError for that entry only and leaves its slot at 0
        // while the others still get their numbers.
        int[] mapping = new int[PermissionState.values().length];
        try {
            mapping[PermissionState.GRANTED_READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PermissionState.GRANTED_PAUSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PermissionState.NOT_GRANTED_ASK_IN_RUNTIME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PermissionState.NOT_GRANTED_EXPLAIN_AND_ASK_IN_RUNTIME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PermissionState.NOT_GRANTED_OPEN_APP_SETTINGS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
