/*
 * Describes a request by its path and the callback for its response.
 */
package app.tracking.internal;

public interface ApiRequest2 {
    public abstract ResponseCallback getListener();

    public abstract String getPath();
}
