/*
 * Two-value enum; EmailModeWhenMappings turns its ordinals into switch labels, and $ENTRIES holds
 * its entries list.
 */
package com.dalralin.android.feature.presentation.email;

public enum EmailMode {
    CONFIRM_EMAIL,
    CHANGE_EMAIL;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    EmailMode() {}
}
