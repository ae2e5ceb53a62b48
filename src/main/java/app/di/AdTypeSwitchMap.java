/*
 * Builds, when the class first loads, the table that a switch over AdFormat uses to turn each
 * format's ordinal into a dense case number. Rewarded video maps to 1, interstitial to 2, banner
 * to 3, native to 4 and app open to 5.
 */
package app.di;

import app.ads5.AdFormat;

/**
 * Switch map over the ad types
 */
public abstract class AdTypeSwitchMap {
    /**
     * Maps AdFormat ordinals to cases 1 to 5; unlisted constants stay 0.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[AdFormat.values().length];
        // A NoSuchFieldError for a constant absent at run time is swallowed, which leaves that
        // slot 0.
        try {
            is[AdFormat.REWARDED_VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdFormat.INTERSTITIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdFormat.BANNER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdFormat.NATIVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdFormat.APP_OPEN_ADS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
