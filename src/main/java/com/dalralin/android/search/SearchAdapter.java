/*
 * Shows profile search results as grid cells whose height is derived from the parent's width and
 * the column count. Each cell plays an entry animation the first time it appears. The list can be
 * replaced wholesale, cut from an index onward, or have single items removed, with change
 * notifications shifted past any header rows. The context captured on attach is shared by binding
 * and animation, so the adapter must be attached before items bind.
 */
package com.dalralin.android.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.Combinable;
import com.dalralin.android.R;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.ProfilePreview;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerBindableAdapter<ProfilePreview, SearchItemViewHolder> {
    /**
     * Column count used for cell height; zero or less leaves the inflated height untouched.
     */
    private int mColumns = 2;
    private SearchItemClickListener mItemListener;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on first bind.
     */
    private int mLastPosition = -1;
    /**
     * Header/footer size, applied only when the layout manager is not a LinearLayoutManager or a
     * subclass of it (GridLayoutManager is one).
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Context mContext;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored here because binding and setAnimation read it; a bind before attach would get a
        // null context.
        mContext = recyclerView.getContext();
    }

    @Override
    protected void onBindItemViewHolder(@NonNull SearchItemViewHolder viewHolder, int position, int itemViewType) {
        ProfilePreview view = getItem(position);
        viewHolder.bind(mContext, view, mItemListener);
        setAnimation(viewHolder.itemView, view, position);
    }

    @Override
    protected SearchItemViewHolder viewHolder(View itemView, int viewType) {
        return new SearchItemViewHolder(itemView);
    }

    @Override
    protected SearchItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId(viewType), parent, false);
        if (mColumns > 0) {
            // Requires a layout manager that supplies GridLayoutManager.LayoutParams, otherwise
            // this cast throws.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // Example: measured width 1080 px and 2 columns gives 540 px minus 6 dp, so the cells
            // come out roughly square.
            layoutParams.height = parent.getMeasuredWidth() / mColumns - MyLib.dp2px(6);
            view.setLayoutParams(layoutParams);
        }
        return viewHolder(view, viewType);
    }

    @Override
    protected void setHeaderFooterLayoutParams(ViewGroup viewGroup) {
        ViewGroup.LayoutParams params;
        if (manager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL)
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            else
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new ViewGroup.LayoutParams(width, height);
        }
        viewGroup.setLayoutParams(params);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.item_search_profile;
    }

    public void setCustomHeaderFooterLayoutParams(ViewGroup.LayoutParams params) {
        this.width = params.width;
        this.height = params.height;
    }

    public void setColumns(int columns) {
        this.mColumns = columns;
    }

    public void setSearchClickListener(SearchItemClickListener itemListener) {
        this.mItemListener = itemListener;
    }

    /**
     * Drops every item from index id to the end; an id at or past the item count changes nothing.
     */
    public void removeItemsFromId(int id, boolean notifyDataChanged) {
        if (id >= getRealItemCount()) return;
        // Example: 10 items and id 7 give size 3, so adapter positions 7 to 9 plus the header
        // count are notified.
        int size = getRealItemCount() - id;
        getItems().removeAll(getItems().subList(id, getRealItemCount()));

        if (notifyDataChanged) {
            notifyItemRangeRemoved(id + getHeadersCount(), size);
        }
    }

    public void setData(ArrayList<ProfilePreview> data, boolean notifyDataChanged) {
        getItems().clear();
        getItems().addAll(data);
        if (notifyDataChanged) {
            notifyDataSetChanged();
        }
    }


    /**
     * Animates only when scrolling reaches a position past any already animated and the model is
     * not yet flagged; rebinding a lower position, or the same object after setData, shows it
     * still.
     */
    private void setAnimation(View viewToAnimate, ProfilePreview combinable, int position) {
// If the bound view wasn't previously displayed on screen, it's animated
        if (position > mLastPosition && !combinable.isAnimated) {
            combinable.isAnimated = true;
            mLastPosition = position;
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.up_from_bottom);
            viewToAnimate.startAnimation(animation);
        } else {
            // Stops any leftover animation on a recycled view.
            viewToAnimate.clearAnimation();
        }
    }

    public void removeItem(Combinable combinable) {
        int index = getItems().indexOf(combinable);
        if (index >= 0) {
            getItems().remove(index);
            // The notified position is the list index shifted past the headers.
            notifyItemRemoved(index + getHeadersCount());
        }
    }


    public void removeItem(String userId) {
        // The break is needed because removeItem changes the list, and continuing this loop
        // afterward would throw ConcurrentModificationException; only the first matching id is
        // removed.
        for (ProfilePreview element : getItems()) {
            if (element.getPublicId().equals(userId)) {
                removeItem(element);
                break;
            }
        }
    }

    /**
     * Passed to each view holder in bind, with the item's adapter position and model.
     */
    interface SearchItemClickListener {
        void onProfileClicked(int position, final ProfilePreview profile);

        void onLiked(int position, final ProfilePreview profile);

        void onChatCLicked(int position, final ProfilePreview profile);
    }


}
