/*
 * Maps each RegMethod ordinal to a case number from 1 to 3 for switches over RegMethod. Each entry
 * has its own guard, so a missing constant leaves only its slot at 0.
 */
package app.auth.ui;

public abstract class RegMethodMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[RegMethod.values().length];
        try {
            is[RegMethod.REG_BY_EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[RegMethod.REG_BY_INSTALL_GUID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[RegMethod.REG_BY_FIREBASE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
