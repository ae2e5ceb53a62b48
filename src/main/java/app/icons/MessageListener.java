/*
 * Callback taking one String message; AdScheduler implements it as a no-op.
 */
package app.icons;

public interface MessageListener {
    void onMessage(String str);
}
