/*
 * Maps BonusMode constants by ordinal to 1 or 2 for switch statements, leaving 0 for other modes.
 * Each catch keeps class setup from failing if a constant is absent from the enum at runtime.
 */
package com.dalralin.android.bonus;

import app.di.BonusMode;

public abstract class BonusSwitchMap {
    public static final int[] $SwitchMap$base$BonusMode = new int[BonusMode.values().length];

    static {
        try {
            $SwitchMap$base$BonusMode[BonusMode.OLD_COMBINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$base$BonusMode[BonusMode.BY_BONUSES_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
