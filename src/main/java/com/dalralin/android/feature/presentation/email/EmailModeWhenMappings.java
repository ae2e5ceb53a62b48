/*
 * Fills the lookup table once, at class load. CHANGE_EMAIL's slot gets 1, CONFIRM_EMAIL's slot
 * gets 2, and any other slot stays 0.
 */
package com.dalralin.android.feature.presentation.email;

// Maps EmailMode ordinals to switch labels.
public abstract class EmailModeWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[EmailMode.values().length];
        // Each entry sits in its own try, so a missing enum constant (NoSuchFieldError) leaves
        // only that slot at 0 and the other entry is still filled.
        try {
            mapping[EmailMode.CHANGE_EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EmailMode.CONFIRM_EMAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
