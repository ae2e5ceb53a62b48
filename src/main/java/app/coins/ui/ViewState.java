/*
 * Holds a fixed EventBridgeHolder and a mutable pending flag that starts false.
 */
package app.coins.ui;

import valvabex.EventBridgeHolder;

public final class ViewState {

    public final EventBridgeHolder model;
    public boolean pending;

    public ViewState(EventBridgeHolder eventBridgeHolder) {
        model = eventBridgeHolder;
    }

}
