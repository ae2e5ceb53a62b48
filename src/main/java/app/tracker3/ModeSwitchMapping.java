package app.tracker3;

import app.tracker2.BackendType;

/**
 * Maps BackendType ordinals to switch case numbers 1 to 3. A constant not listed keeps slot 0.
 */
public abstract class ModeSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[BackendType.values().length];
        // NoSuchFieldError is swallowed, so a missing constant leaves its slot at 0 instead of
        // failing class load.
        try {
            mapping[BackendType.MODE_PROD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BackendType.MODE_DEV.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BackendType.MODE_STUB.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
