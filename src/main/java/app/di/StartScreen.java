/*
 * The two screens the app can start on: registration or main.
 */
package app.di;

public enum StartScreen {
    REGISTER,
    MAIN;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    StartScreen() {}
}
