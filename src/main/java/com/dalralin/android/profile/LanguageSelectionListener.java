/*
 * The row-click methods carry no argument, so an implementer tells the rows apart only by which
 * method is called. accept is the only method that carries data: a language code string.
 */
package com.dalralin.android.profile;

/**
 * Rows of the profile's child pages report to their host through this: the host decides what each
 * row opens. Only the calls a page makes matter to it; the rest do nothing by default.
 */
public interface LanguageSelectionListener {
    default void onPrimaryRowClick() {
    }

    default void onSecondaryRowClick() {
    }

    default void onTertiaryRowClick() {
    }

    default void onQuaternaryRowClick() {
    }

    default void onSelectionChanged() {
    }

    /** The language code chosen on the settings page, once the server has taken it. */
    default void accept(String languageCode) {
    }
}
