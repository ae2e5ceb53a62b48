/*
 * HashMap that keeps only non-empty string values; both put paths drop null or empty values and
 * count error "e6" when a tracker exists.
 */
package app.tracking.internal;

import java.util.HashMap;

public abstract class ValidatedParams extends HashMap {
    public final String putIfValid(String key, String value) {
        if (ConfigUtils.isNullOrEmpty(value)) {
            if (SessionTracker.instance != null) {
                SessionTracker.recordError("e6");
            }
            return null;
        }
        return (String) super.put(key, value);
    }

    @Override
    public final Object put(Object key, Object value) {
        // Key and value are cast to String, so non-string arguments throw ClassCastException.
        return putIfValid((String) key, (String) value);
    }
}
