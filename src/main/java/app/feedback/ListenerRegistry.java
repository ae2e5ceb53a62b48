/*
 * Process-wide set of TaggedPayload entries, filled through INSTANCE and emptied through a static
 * call.
 */
package app.feedback;

import app.chat.TaggedPayload;

import java.util.HashSet;

public final class ListenerRegistry {
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();
    public static final HashSet listeners = new HashSet();

    /**
     * A null argument returns at once.
     */
    public static void unregister(TaggedPayload taggedPayload) {
        if (taggedPayload == null) {
            return;
        }
        listeners.remove(taggedPayload);
    }

    /**
     * Locks on the receiving instance, and a duplicate add leaves the set unchanged.
     */
    public final synchronized void register(TaggedPayload taggedPayload) {
        listeners.add(taggedPayload);
    }
}
