/*
 * Rebuilds the static restrictiveParams map from the settings fetched for the current app id. Each
 * parameter key maps to the set built from its "value" JSON array. Nothing changes when no
 * settings come back; otherwise the map is replaced before parsing, so earlier entries vanish. A
 * parse exception stops the filling partway and is swallowed, leaving the entries added so far,
 * while throwables from fetching go to CrashShield.
 */
package app.analytics;

import com.facebook.internal.C_2;
import com.facebook.internal.Q_2;
import com.facebook.internal.z_2;
import com.facebook.r;

import crashshield.CrashShield;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RestrictiveDataLoader {
    public static final RestrictiveDataLoader INSTANCE = new RestrictiveDataLoader();
    public static boolean enabled = false;
    public static HashMap restrictiveParams = new HashMap();

    public final void loadRestrictiveData() {
        if (CrashShield.isDisabled(this)) {
            return;
        }
        try {
            String appId = r.b();
            z_2 appSettings = C_2.k(appId, false);
            // A null settings object leaves the current map untouched.
            if (appSettings == null) {
                return;
            }
            try {
                // Because the map is replaced first, a settings object whose array is null or
                // empty clears every previous entry.
                RestrictiveDataLoader.restrictiveParams = new HashMap();
                JSONArray restrictiveParamJsonArray = appSettings.p;
                if (restrictiveParamJsonArray != null && restrictiveParamJsonArray.length() != 0) {
                    int length = restrictiveParamJsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject param = restrictiveParamJsonArray.getJSONObject(i);
                        boolean hasKey = param.has("key");
                        boolean hasValue = param.has("value");
                        // Entries missing "key" or "value" are skipped silently, and a "value"
                        // that is not a JSON array throws, ending the loop through the empty
                        // catch.
                        if (hasKey && hasValue) {
                            String key = param.getString("key");
                            JSONArray conditionLeftArray = param.getJSONArray("value");
                            if (key == null) {
                                continue;
                            }
                            HashSet conditionLeft = Q_2.g(conditionLeftArray);
                            // A null set from the helper skips that entry instead of storing null.
                            if (conditionLeft == null) {
                                continue;
                            }
                            RestrictiveDataLoader.restrictiveParams.put(key, conditionLeft);
                        }
                    }
                }
            } catch (Exception e) {
            }
        } catch (Throwable th) {
            CrashShield.handleThrowable(this, th);
        }
    }
}
