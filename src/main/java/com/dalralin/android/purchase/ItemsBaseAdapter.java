/*
 * Provides a RecyclerView adapter base over a list of Item entries, each giving its own view type
 * and span width. When attached, it adopts the RecyclerView's layout manager unless one was
 * already set. For a grid it installs a span lookup that reads each item's span. Subclasses create
 * and bind holders, while this class keeps the list and sends the matching insert and change
 * notifications.
 */
package com.dalralin.android.purchase;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemsBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    /**
     * Replaced, not cleared, by setItems; addItem and addItemList append to it.
     */
    protected List<Item<?>> items = new ArrayList<>();
    protected RecyclerView.LayoutManager manager;
    /**
     * Delegates to getGridSpan, so span widths follow the current items at layout time.
     */
    protected GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return getGridSpan(position);
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();

        // A manager set earlier through setLayoutManager wins; if the RecyclerView has no manager
        // at attach time, none is picked up and spans fall back to 1.
        if (manager == null) {
            if (recyclerView.getLayoutManager() != null) {
                setLayoutManager(recyclerView.getLayoutManager());
            }
        }
    }

    protected int getGridSpan(int position) {
        Item<?> item = getItem(position);
        // A span of -1, or an index with no item, means the full row: in a 3-column grid an item
        // returning -1 gets 3, and one returning 2 gets 2.
        if (item != null && item.getSpanSize() != -1) {
            return item.getSpanSize();
        }
        return getMaxGridSpan();
    }

    protected int getMaxGridSpan() {
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        } else {
            // Any other manager, such as a linear one, counts as a single column.
            return 1;
        }
    }

    /**
     * Only a GridLayoutManager receives the span lookup; a staggered grid instead gets the gap
     * strategy that moves items between spans.
     */
    void setLayoutManager(RecyclerView.LayoutManager manager) {
        this.manager = manager;
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(spanSizeLookup);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) manager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        }
    }

    public Item<?> getItem(int position) {
        // Returns null rather than throwing, which getGridSpan and getItemViewType both rely on.
        if (position < 0 || position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(@NonNull Item<?> item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * pos is the size before adding, and items here is the parameter, so only the new entries are
     * notified: 4 existing plus 3 new gives start 4, count 3.
     */
    public void addItemList(List<? extends Item<?>> items) {
        int pos = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(pos, items.size());
    }

    public void setItems(@NonNull List<? extends Item<?>> items) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter
        // until setItems is called again.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Item<?> item = getItem(position);
        if (item != null) {
            return item.getItemType();
        } else {
            // -1 for an index with no item.
            return -1;
        }
    }

    public interface Item<T> {
        T getElement();
        int getItemType();
        /**
         * -1 asks for the full row width; see getGridSpan.
         */
        int getSpanSize();
        View getView();
    }

    public interface ItemCallback {
        void onEvent(Item<?> item);
    }

    class Viewble extends RecyclerView.ViewHolder {
        public Viewble(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes for an item whenever rows are inserted or removed
        // before it.
        return position;
    }
}
