/*
 * Lists the kinds of error report, and toString gives each constant its own name as text, with
 * "Unknown" as the fallback.
 */
package app.crash.report;

public enum ErrorType {
    Unknown,
    Analysis,
    AnrReport,
    CrashReport,
    CrashShield,
    ThreadCheck;

    @Override
    public final String toString() {
        switch (this) {
            case Unknown:
                return "Unknown";
            case Analysis:
                return "Analysis";
            case AnrReport:
                return "AnrReport";
            case CrashReport:
                return "CrashReport";
            case CrashShield:
                return "CrashShield";
            case ThreadCheck:
                return "ThreadCheck";
            default:
                return "Unknown";
        }
    }
}
