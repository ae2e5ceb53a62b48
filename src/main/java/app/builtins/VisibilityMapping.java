/*
 * Switch lookup table from Visibility ordinal to a case number. The numbering differs from the
 * declaration order: VISIBLE, at ordinal 1, maps to 4, and NOT_CONSIDERED maps to 2. Slots left
 * unset stay 0, and each NoSuchFieldError catch skips a missing constant.
 */
package app.builtins;

public abstract class VisibilityMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        final int[] iArr = new int[Visibility.values().length];
        try {
            iArr[Visibility.HIDDEN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[Visibility.NOT_CONSIDERED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[Visibility.DROP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[Visibility.VISIBLE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
