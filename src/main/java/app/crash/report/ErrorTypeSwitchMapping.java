/*
 * Fills, when the class loads, a table indexed by ErrorType ordinal with the same numbers as
 * ErrorTypeOrdinalMapping: Analysis 1, AnrReport 2, CrashReport 3, CrashShield 4, ThreadCheck 5,
 * and Unknown left at 0.
 */
package app.crash.report;

// Maps ErrorType ordinals to switch case indices
public abstract class ErrorTypeSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ErrorType.values().length];
        // A NoSuchFieldError for one constant is swallowed, so later entries are still set and the
        // field is assigned in every case.
        try {
            mapping[ErrorType.Analysis.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ErrorType.AnrReport.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ErrorType.CrashReport.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ErrorType.CrashShield.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ErrorType.ThreadCheck.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
