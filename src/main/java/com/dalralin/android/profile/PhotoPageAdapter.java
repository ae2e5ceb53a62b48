/*
 * Keeps three parallel arrays, bitmaps, items and states, whose shared length is the page count.
 * Setters either replace all three together or write one slot and notify just that page.
 * onBindViewHolder chooses what a page shows and calls loadListener when a bitmap is shown,
 * fetchListener when one is missing but may still come, and itemClickListener on a tap.
 * actionListener hears each attach of a page's view.
 */
package com.dalralin.android.profile;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.R;

import java.util.ArrayList;

/**
 * Pages of a profile's photos for a ViewPager2, one image a page. A page whose bitmap is not there
 * yet shows cachedBitmap, else the placeholder of placeholderType's gender (2 woman, else man).
 */
public class PhotoPageAdapter extends RecyclerView.Adapter<PhotoPageAdapter.PageHolder> {

    /** Told a page's position: clicked, shown, loaded, or in need of its bitmap. */
    public interface PageListener {
        void onPage(int position);
    }

    /** State 13 of a page: no photo, the placeholder stays. */
    public static final int STATE_EMPTY = 13;

    /**
     * null means there are no pages. getItemCount reads this array's length, so states must be at
     * least as long whenever it is not null.
     */
    public Bitmap[] bitmaps;
    /** The photo ids (or other keys) of the pages, in the same order as bitmaps. */
    public Object[] items;
    /**
     * Per-page state, 0 by default. Only STATE_EMPTY is ever read, and it stops fetchListener from
     * being asked for that page.
     */
    public int[] states;
    public Bitmap cachedBitmap;
    /**
     * Defaults to 2, so pages show the female placeholder until a caller sets another value and
     * calls refreshPlaceholder.
     */
    public int placeholderType = 2;
    /** Non-zero while the photos load; the pages keep their placeholder meanwhile. */
    public int loadState;
    public RecyclerView attachedView;
    public PageListener itemClickListener;
    public PageListener actionListener;
    public PageListener loadListener;
    public PageListener fetchListener;

    /** Empty pages for count photos, to be filled by setBitmap. */
    public void setCount(int count) {
        bitmaps = new Bitmap[count];
        items = new Object[count];
        states = new int[count];
        notifyDataSetChanged();
    }

    /**
     * Only the pages are cleared; loadState, cachedBitmap and the listeners stay as they are.
     */
    public void reset() {
        bitmaps = null;
        items = null;
        states = null;
        notifyDataSetChanged();
    }

    public void setState(int position, int state) {
        // Out-of-range positions, and calls made before any pages exist, are ignored instead of
        // throwing.
        if (states != null && position >= 0 && position < states.length) {
            states[position] = state;
            notifyItemChanged(position);
        }
    }

    public void setLoadState(int state) {
        loadState = state;
        notifyDataSetChanged();
    }

    /** One page per id; each page asks fetchListener for its bitmap when it is shown. */
    public void setBitmapList(ArrayList ids) {
        // Each page starts with no bitmap and at state 0, so every page that gets bound asks
        // fetchListener for its bitmap.
        items = ids.toArray();
        bitmaps = new Bitmap[items.length];
        states = new int[items.length];
        loadState = 0;
        notifyDataSetChanged();
    }

    public void setBitmapArray(Bitmap[] array) {
        // The array is kept, not copied, so later writes by the caller show up on the pages at
        // their next bind, without a notify.
        bitmaps = array;
        items = new Object[array.length];
        states = new int[array.length];
        loadState = 0;
        notifyDataSetChanged();
    }

    public void setBitmap(Bitmap bitmap, int position) {
        if (bitmaps != null && position >= 0 && position < bitmaps.length) {
            bitmaps[position] = bitmap;
            notifyItemChanged(position);
        }
    }

    /** Redraws every page, after the photos changed on the server. */
    public void invalidatePhotos() {
        notifyDataSetChanged();
    }

    /** Redraws the pages after placeholderType changed. */
    public void refreshPlaceholder() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bitmaps == null ? 0 : bitmaps.length;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(scaleType());
        return new PageHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        Bitmap bitmap = bitmaps[position];
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
            if (loadListener != null) loadListener.onPage(position);
        } else if (cachedBitmap != null && loadState == 0) {
            holder.image.setImageBitmap(cachedBitmap);
        } else {
            holder.image.setImageResource(placeholderType == 2 ? R.drawable.ic_female_white : R.drawable.ic_male_white);
        }
        boolean empty = states != null && states[position] == STATE_EMPTY;
        // Example: an unloaded page at state 0 with loadState 0 calls fetchListener each time it
        // is bound. After setBitmap fills it, the rebind calls loadListener instead. Repeated
        // binds therefore mean repeated fetch requests, and PhotoLoadCallback kind 1 queues a new
        // task for each one.
        if (bitmap == null && !empty && loadState == 0 && fetchListener != null) fetchListener.onPage(position);
        holder.image.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (at != RecyclerView.NO_POSITION && itemClickListener != null) itemClickListener.onPage(at);
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PageHolder holder) {
        // Fires on every attach, so a page scrolled away and back reports its position again.
        int at = holder.getBindingAdapterPosition();
        if (at != RecyclerView.NO_POSITION && actionListener != null) actionListener.onPage(at);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        attachedView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        attachedView = null;
    }

    protected ImageView.ScaleType scaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PageHolder(View view) {
            super(view);
            image = (ImageView) view;
        }
    }
}
