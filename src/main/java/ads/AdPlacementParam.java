/*
 * Holds one process-wide balance and a set of listeners: update stores the value and then notifies
 * every listener, while addListener replays the value known so far. Listeners are called outside
 * the lock on the caller's thread, so a listener may add or remove listeners during a notification
 * without a ConcurrentModificationException.
 */
package ads;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.DoubleConsumer;

/**
 * The user's coin balance as the screens show it: the last value the backend sent, and the screens
 * told of each change (their ValueDispatcher). Double.MIN_VALUE stands for not known yet.
 */
public final class AdPlacementParam {
    private static volatile AdPlacementParam instance;

    public final HashSet<DoubleConsumer> listeners = new HashSet<>();
    public volatile double balance = Double.MIN_VALUE;

    public static AdPlacementParam getInstance() {
        // Reads the volatile field once into a local, then checks again under the class lock, so
        // only one instance is created across threads.
        AdPlacementParam current = instance;
        if (current == null) {
            synchronized (AdPlacementParam.class) {
                current = instance;
                if (current == null) {
                    current = new AdPlacementParam();
                    instance = current;
                }
            }
        }
        return current;
    }

    /** Stores the balance and tells every listener. */
    public void update(double value) {
        ArrayList<DoubleConsumer> copy;
        synchronized (this) {
            balance = value;
            // Copying under the lock gives update a stable snapshot even while other threads
            // register or remove listeners.
            copy = new ArrayList<>(listeners);
        }
        for (DoubleConsumer listener : copy) {
            listener.accept(value);
        }
    }

    /** Adds a listener and tells it the balance known so far. */
    public void addListener(DoubleConsumer listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        listener.accept(balance);
    }

    public void register(DoubleConsumer listener) {
        addListener(listener);
    }

    /** Removes under the same lock that update copies the listeners under. */
    public synchronized void removeListener(DoubleConsumer listener) {
        listeners.remove(listener);
    }
}
