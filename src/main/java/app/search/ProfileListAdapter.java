/*
 * Concrete adapter that holds the grid settings read by SectionedAdapter when it creates and binds
 * rows: column count, tile size, badge and AI flags, the click listener and the last animated
 * position.
 */
package app.search;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.timeline.ResultHolder;

public final class ProfileListAdapter extends SectionedAdapter {
    public boolean aiVisible;
    public int columns;
    public Context context;
    public int itemHeight;
    public int itemWidth;
    public int lastAnimatedPosition;
    public ResultHolder listener;
    public boolean showBadge;

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Binding reads this context for strings, colours and animations, so it must be set before
        // any row is bound.
        this.context = recyclerView.getContext();
    }
}
