/*
 * Lists five ad formats; entries holds them as an immutable list in declaration order.
 */
package app.ads5;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AdFormat {
    REWARDED_VIDEO,
    INTERSTITIAL,
    BANNER,
    NATIVE,
    APP_OPEN_ADS;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    AdFormat() {
    }
}
