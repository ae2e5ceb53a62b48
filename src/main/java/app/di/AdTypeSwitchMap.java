package app.di;

import app.ads5.AdType;

/**
 * Switch map over the ad types
 */
public abstract class AdTypeSwitchMap {
    /**
     * Maps AdType ordinals to cases 1 to 5; unlisted constants stay 0.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[AdType.values().length];
        // A constant missing at run time leaves just its slot at 0.
        try {
            is[AdType.REWARDED_VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdType.INTERSTITIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdType.BANNER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdType.NATIVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdType.APP_OPEN_ADS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
