/*
 * Three banner sizes, SMALL to LARGE, with entries in declaration order.
 */
package app.ads5;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum BannerSize {
    SMALL,
    MEDIUM,
    LARGE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    BannerSize() {
    }
}
