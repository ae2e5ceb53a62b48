/*
 * A comparator whose kind picks the ordering; any kind other than 6 throws on the first
 * comparison.
 */
package app.image;

import java.util.Comparator;

import app.chat.model.Conversation;

/**
 * Orders items by the rule its kind picks. 6: conversations, the one updated last first.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 6:
                // Comparing b to a reverses the order, so lastUpdated 200 sorts ahead of 100.
                return Long.compare(((Conversation) b).lastUpdated, ((Conversation) a).lastUpdated);
            default:
                throw new IllegalStateException("no order of kind " + kind);
        }
    }
}
