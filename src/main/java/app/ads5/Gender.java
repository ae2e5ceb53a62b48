/*
 * Three gender values, with entries listing them in declaration order.
 */
package app.ads5;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum Gender {
    MALE,
    FEMALE,
    OTHER;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    Gender() {
    }
}
