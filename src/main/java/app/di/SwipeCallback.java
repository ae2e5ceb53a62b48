package app.di;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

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

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /** A popup swiped to either side leaves the list. */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        owner.removeItem(viewHolder.getBindingAdapterPosition());
    }
}
