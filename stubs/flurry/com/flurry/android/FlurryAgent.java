package com.flurry.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flurry SDK, which the build's repositories do not serve: only the members the
 * app calls. It is never initialized here, so the app skips its Flurry calls.
 */
public final class FlurryAgent {
    private static boolean initialized;

    public static boolean isInitialized() { return initialized; }

    public static void logEvent(String eventId) { }

    public static void logEvent(String eventId, Map<String, String> parameters) { }

    public static final class UserProperties {
        public static final Map<String, String> values = new HashMap<>();

        /**
         * Only stored in values, a map that Flurry's class lacks; nothing is sent.
         */
        public static void set(String propertyName, String propertyValue) { values.put(propertyName, propertyValue); }
    }
}
