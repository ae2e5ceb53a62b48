/*
 * Lists the three ways a user can register: by email, by install GUID or through Firebase.
 */
package app.auth.ui;

public enum RegMethod {
    REG_BY_EMAIL,
    REG_BY_INSTALL_GUID,
    REG_BY_FIREBASE;

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
