/*
 * Base RecyclerView adapter over a list of ListItem objects. Position lookups, the item count and
 * view types all go through getItemAt. On attach, it captures the RecyclerView's layout manager
 * and installs its own AdapterSpanLookup so that items can choose their column span. Subclasses
 * create and bind the view holders.
 */
package com.dalralin.android.purchase;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public abstract class BaseItemAdapter extends RecyclerView.Adapter {
    public Context context;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Entries are cast to ListItem on lookup, so only ListItem objects may be stored here.
     */
    public ArrayList items = new ArrayList();
    public final AdapterSpanLookup spanLookup = new AdapterSpanLookup(this);


    /**
     * Returns null for an out-of-range position instead of throwing; getItemViewType and
     * AdapterSpanLookup depend on that.
     */
    public final ListItem getItemAt(int itemPosition) {
        return itemPosition >= 0 && itemPosition < this.items.size() ?
                (ListItem)this.items.get(itemPosition)
                : null;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        ListItem item = this.getItemAt(position);

        return item != null ?  item.getViewType()
        : -1;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.context = recyclerView.getContext();
        // Only the first layout manager seen is kept; attaching to another RecyclerView later
        // leaves the field and the span lookup unchanged.
        if (this.layoutManager == null && recyclerView.getLayoutManager() != null) {
            this.layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager)layoutManager).setSpanSizeLookup(spanLookup);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager)layoutManager).invalidateSpanAssignments();
            }
        }

    }

    @Override
    public final long getItemId(int position) {
        // The id equals the position, so a moved item gets a new id.
        return (long)position;
    }
}
