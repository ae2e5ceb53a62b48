/*
 * Removes each key in the static blockedKeys set from a parameter Bundle, but only while the
 * static enabled flag is on; neither static is changed here.
 */
package app.analytics;

import android.os.Bundle;

import crashshield.CrashShield;

import java.util.HashSet;
import java.util.Iterator;

public final class BundleFilter {
    public static final BundleFilter INSTANCE = new BundleFilter();
    public static boolean enabled = false;
    public static HashSet blockedKeys = new HashSet();

    public static final void removeBlockedKeys(Bundle parameters) {
        // Returns before touching the bundle when CrashShield has disabled this class, and any
        // throwable inside goes to CrashShield rather than the caller.
        if (CrashShield.isDisabled(BundleFilter.class)) {
            return;
        }
        try {
            if (!enabled || parameters == null) {
                return;
            }
            Iterator it = blockedKeys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                parameters.remove(key);
            }
        } catch (Throwable th) {
            CrashShield.handleThrowable(BundleFilter.class, th);
        }
    }
}
