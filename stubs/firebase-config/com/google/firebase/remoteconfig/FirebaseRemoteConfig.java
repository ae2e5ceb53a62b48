package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (firebase-config is not served): the members the app calls.
 * There is no console here, so a fetch brings nothing: every key answers with the default the app
 * gave through setDefaultsAsync (source DEFAULT), else the static empty value (source STATIC).
 */
public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        // Needs no initialized FirebaseApp here, unlike the library, whose getInstance throws
        // without one.
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) defaults.put(e.getKey(), String.valueOf(e.getValue()));
        return Tasks.forResult(null);
    }

    /** Completes at once with false: no newer config was fetched and activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String v = defaults.get(key);
        return new Value(v == null ? "" : v, v == null ? VALUE_SOURCE_STATIC : VALUE_SOURCE_DEFAULT);
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;
        private final int source;

        Value(String value, int source) {
            this.value = value;
            this.source = source;
        }

        @Override public String asString() { return value; }

        @Override public long asLong() { return value.isEmpty() ? 0L : Long.parseLong(value.trim()); }

        @Override public double asDouble() { return value.isEmpty() ? 0.0 : Double.parseDouble(value.trim()); }

        /**
         * Any value that does not match gives false here; the library throws for a value that
         * matches neither its true nor its false pattern.
         */
        @Override public boolean asBoolean() { return value.trim().matches("(?i)1|true|t|yes|y|on"); }

        @Override public int getSource() { return source; }
    }
}
