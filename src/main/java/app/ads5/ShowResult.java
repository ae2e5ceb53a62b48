/*
 * Outcome of an attempt to show an ad: SUCCESS or one of six error values, with entries listing
 * them in order.
 */
package app.ads5;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ShowResult {
    SUCCESS,
    ERROR_ADS_IS_NOT_ALLOWED,
    ERROR_NULL_ADAPTER,
    ERROR_NOT_ENOUGH_TIME,
    ERROR_NOT_ENOUGH_CLICKS,
    ERROR_FULLSCREEN_AD_IS_ALREADY_SHOWING,
    ERROR_INTERNAL_ADAPTER_ERROR;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    ShowResult() {
    }
}
