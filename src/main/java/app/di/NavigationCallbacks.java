/*
 * Callbacks for starting, selecting an item, finishing and handling back navigation.
 */
package app.di;

import app.callbacks.CallbackHub;

public interface NavigationCallbacks {
    public void onStartAction();
    public void onItemSelected(CallbackHub callbackHub);
    public void onFinish();
    public boolean goBack();
}
