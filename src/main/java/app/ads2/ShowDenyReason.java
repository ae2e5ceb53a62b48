/*
 * Enumerates eleven refusal reasons, from CHANCE to FULLSCREEN_AD_IS_ALREADY_SHOWING. $ENTRIES
 * holds them in declaration order for Kotlin's entries API.
 */
package app.ads2;

public enum ShowDenyReason {
    CHANCE,
    COOLDOWN,
    NOT_INITIALIZED,
    NOT_READY,
    PLACEMENT_OFF,
    INTERNAL_ERROR,
    ADS_IS_NOT_ALLOWED,
    REWARD_PRIORITY,
    NOT_ENOUGH_TIME,
    NOT_ENOUGH_CLICKS,
    FULLSCREEN_AD_IS_ALREADY_SHOWING;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
