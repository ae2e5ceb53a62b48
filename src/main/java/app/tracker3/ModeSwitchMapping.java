package app.tracker3;

import environment.AppMode;

/**
 * Maps AppMode ordinals to switch case numbers 1 to 3. A constant not listed keeps slot 0.
 */
public abstract class ModeSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[AppMode.values().length];
        // NoSuchFieldError is swallowed, so a missing constant leaves its slot at 0 instead of
        // failing class load.
        try {
            mapping[AppMode.MODE_PROD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppMode.MODE_DEV.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AppMode.MODE_STUB.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
