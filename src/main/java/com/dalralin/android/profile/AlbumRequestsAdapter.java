/*
 * Binds a raw list into plain TextView rows. Each row shows String.valueOf of its element, so any
 * element type works and a null element shows as the text null.
 */
package com.dalralin.android.profile;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The requests for the album of the user shown, one row a request.
 */
public final class AlbumRequestsAdapter extends RecyclerView.Adapter<AlbumRequestsAdapter.RowHolder> {
    /**
     * Callers change this list directly and the adapter never notifies itself, so a change appears
     * only after the caller calls a notify method.
     */
    public ArrayList requests = new ArrayList<>();

    @Override
    public int getItemCount() {
        return requests.size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(requests.get(position)));
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(TextView view) {
            super(view);
        }
    }
}
