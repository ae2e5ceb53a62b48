/*
 * Three audience rating levels, exposed in declaration order through the immutable entries list.
 */
package app.ads5;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AudienceRating {
    ALL_AUDIENCES,
    EVERYONE_OVER_12,
    MATURE_AUDIENCES;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    AudienceRating() {
    }
}
