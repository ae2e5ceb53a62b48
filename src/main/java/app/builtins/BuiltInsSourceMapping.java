/*
 * Switch lookup table from BuiltInsSource ordinal to a case number starting at 1; for example,
 * FROM_CLASS_LOADER at ordinal 1 maps to 2. Any slot left unset stays 0. Each NoSuchFieldError
 * catch keeps the table usable if a constant is missing at runtime.
 */
package app.builtins;

public abstract class BuiltInsSourceMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        final int[] iArr = new int[BuiltInsSource.values().length];
        try {
            iArr[BuiltInsSource.FROM_DEPENDENCIES.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[BuiltInsSource.FROM_CLASS_LOADER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[BuiltInsSource.FALLBACK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
