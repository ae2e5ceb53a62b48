/*
 * Callbacks for no result and for a screen stopping or being destroyed.
 */
package app.di;

public interface ScreenCallbacks {
    public void onNoResult();
    public void onStop();
    public void onDestroy();
}
