/*
 * Builds, when the class loads, the lookup that a switch over AdShowError uses. Ads not allowed
 * maps to 1, null adapter to 2, not enough time to 3, not enough clicks to 4 and fullscreen
 * already showing to 5.
 */
package app.di;

import app.ads5.AdShowError;

/**
 * Switch map over the ad show errors
 */
public abstract class PurchaseErrorMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized by AdShowError.values(), so every ordinal has a slot; unlisted errors
        // stay 0 and fall to the switch's default.
        int[] is = new int[AdShowError.values().length];
        try {
            is[AdShowError.ERROR_ADS_IS_NOT_ALLOWED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdShowError.ERROR_NULL_ADAPTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdShowError.ERROR_NOT_ENOUGH_TIME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdShowError.ERROR_NOT_ENOUGH_CLICKS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdShowError.ERROR_FULLSCREEN_AD_IS_ALREADY_SHOWING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
