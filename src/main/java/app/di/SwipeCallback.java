package app.di;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Swipe handling that passes events to its adapter.
 */
public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final InteractionAdapter owner;

    public SwipeCallback(InteractionAdapter interactionAdapter) {
        // no drag directions, swipe left and right
        super(0, 12);
        this.owner = interactionAdapter;
    }
}
