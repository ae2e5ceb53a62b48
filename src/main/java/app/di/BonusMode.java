/*
 * Two bonus modes; $ENTRIES lists them in declaration order.
 */
package app.di;

public enum BonusMode {
    OLD_COMBINED,
    BY_BONUSES_ONLY;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    BonusMode() {}
}
