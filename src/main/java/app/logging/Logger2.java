/*
 * Holds a variant number and offers type checks. Each as-method returns its argument cast to
 * Float, Integer or String, or null for any other type, and isMainThread compares the current
 * looper with the main one.
 */
package app.logging;

import android.os.Looper;

public class Logger2 {
    public final int variant;

    public Logger2(int variant) {
        this.variant = variant;
    }

    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public Float asFloat(Object obj) {
        return obj instanceof Float ? (Float) obj : null;
    }

    public Integer asInteger(Object obj) {
        return obj instanceof Integer ? (Integer) obj : null;
    }

    public String asString(Object obj) {
        return obj instanceof String ? (String) obj : null;
    }
}
