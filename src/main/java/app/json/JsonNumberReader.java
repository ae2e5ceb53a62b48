/*
 * A static helper with no instances that turns an optional balance into a Double or null.
 */
package app.json;

import org.json.JSONObject;

/**
 * Reads the coin balance that many backend answers carry ("balance").
 */
public final class JsonNumberReader {
    private JsonNumberReader() {
    }

    /** The balance as a number, or null when the answer has none. */
    public static Number readNumber(JSONObject object) {
        if (object == null || !object.has("balance") || object.isNull("balance")) {
            return null;
        }
        // A non-numeric string such as "abc" yields NaN and so null, while "12" yields 12.0.
        double value = object.optDouble("balance", Double.NaN);
        return Double.isNaN(value) ? null : value;
    }
}
