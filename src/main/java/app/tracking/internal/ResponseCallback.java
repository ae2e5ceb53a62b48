/*
 * Receives a finished response's status code and body, and returns a boolean result.
 */
package app.tracking.internal;

public interface ResponseCallback {
    public abstract boolean onResponse(SessionTracker sessionTracker, int responseCode, String responseBody);
}
