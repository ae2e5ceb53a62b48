/*
 * Static string helpers: null-or-empty and blank checks, removal of the "_sl" suffix, and passing
 * caught exceptions on to the app logger.
 */
package app.tracking.internal;

/**
 * String helpers of the session tracker's configuration. A key that ends in "_sl" is a session
 * key: decode() gives it without that suffix (app/di/SplashStartupFlow.kt: "the tracker is then
 * copied without that suffix"), restore() gives back the key the tracker sends.
 */
public final class ConfigUtils {
    private ConfigUtils() {}

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Behaves the same as isNullOrEmpty, so null also counts as empty.
     */
    public static boolean isEmpty(String s) {
        return isNullOrEmpty(s);
    }

    public static boolean isBlank(String s) {
        // Strings made only of whitespace count as blank, for example "   ".
        return s == null || s.trim().isEmpty();
    }

    public static String decode(String key) {
        // Removes only one suffix: "x_sl" gives "x", and "x_sl_sl" gives "x_sl".
        return key.endsWith("_sl") ? key.substring(0, key.length() - 3) : key;
    }

    public static String restore(String key) {
        return key;
    }

    /** Writes an exception that the tracker caught to the app's log. */
    public static void logException(Throwable e) {
        app.log.Logger2.logger.log(e);
    }
}
