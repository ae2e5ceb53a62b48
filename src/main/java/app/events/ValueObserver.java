/*
 * A callback contract with one method for each delivered value and another for a failure.
 */
package app.events;

/** Receives a value, or the error raised while handling it. */
public interface ValueObserver {
    void onValue(Object value);

    void onError(Throwable error);
}
