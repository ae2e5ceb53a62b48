/*
 * Builds, once when the class loads, a lookup from AnalyticsEvent ordinals to switch cases 1 to 3
 * for three events; all other events map to 0.
 */
package app.di;

import app.ads5.AnalyticsEvent;

/**
 * Switch map over the ad analytics events
 */
public abstract class AdEventSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[AnalyticsEvent.values().length];
        // Each assignment is guarded, so a constant missing at run time leaves its slot 0 instead
        // of failing class loading.
        try {
            is[AnalyticsEvent.MANAGER_INTER_MISSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AnalyticsEvent.SDK_INTER_DISPLAYED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[AnalyticsEvent.SDK_INIT_FINISHED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
