/*
 * Wraps a deferred list refresh as a Runnable posted after a list update: the target fragment is
 * checked, then the adapter in arg rebinds all rows.
 */
package app.deferred;

import app.chat.ChatAdapter;
import app.chat.ChatsFragment;

/**
 * A follow-up posted after a list update. Kind 4: the chats list rebinds its rows once the diff
 * animations have started, since the diff only compares badges and favourites and would leave a
 * row with a new last message as it was.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DeferredTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * run does not look at kind. target must be a ChatsFragment and arg a ChatAdapter, or the cast
     * throws ClassCastException.
     */
    @Override
    public final void run() {
        // A list that has left its activity is not touched.
        if (((ChatsFragment) this.target).isAdded()) {
            ((ChatAdapter) this.arg).notifyDataSetChanged();
        }
    }
}
