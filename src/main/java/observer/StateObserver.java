/*
 * Reduces the event observer to one onSuccess method by forwarding each onPurchaseRequested value
 * to it, so implementers write only onSuccess.
 */
package observer;

import app.theme3.EventObserver;

/**
 * Receives each state a screen's flow emits; as an {@link EventObserver} it can be handed to
 * {@link app.util.LifecycleFlows#collect}.
 */
public interface StateObserver extends EventObserver {
    void onSuccess(Object state);

    @Override
    default void onPurchaseRequested(Object value) {
        onSuccess(value);
    }
}
