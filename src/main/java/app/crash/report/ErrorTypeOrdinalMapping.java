/*
 * Builds, once when the class loads, a table from each ErrorType ordinal to a case number from 1
 * to 5, Analysis through ThreadCheck in declaration order, while Unknown keeps 0.
 */
package app.crash.report;

// Maps ErrorType ordinals to switch case indices
public abstract class ErrorTypeOrdinalMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ErrorType.values().length];
        // Each entry has its own try, so a constant missing at run time (a NoSuchFieldError)
        // leaves only its own slot at 0 and the rest are still filled.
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
