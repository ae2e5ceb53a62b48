/*
 * Shows a horizontal strip of picked image Uris, each loaded as a thumbnail with a delete button.
 * The list holds no nulls or duplicates. It grows only through addImage and shrinks only through
 * removeImage, and both tell the RecyclerView which row changed. Images that fail to load remove
 * themselves, and the delete button appears only after a successful load. getItems hands out the
 * live list, which the help screen attaches to its mail intent.
 */
package com.dalralin.android.profile.help;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HelpImageAdapter extends RecyclerView.Adapter<HelpImageAdapter.ImageHolder> {

    /**
     * Both are set in onAttachedToRecyclerView, so bind depends on the adapter being attached
     * first; the Handler is tied to the looper of the thread that attaches it.
     */
    private Context mContext;
    private Handler mHandler;
    /**
     * Ordered Uris; positions here match adapter positions.
     */
    private final ArrayList<Uri> mItems = new ArrayList<>();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        mHandler = new Handler();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_image, parent, false);
        return new ImageHolder(v);
    }

    /**
     * Returns the list itself, not a copy, so callers see and can change the adapter's data
     * directly.
     */
    public ArrayList<Uri> getItems() {
        return mItems;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    public void addImage(Uri newImage) {
        // Duplicates are found with equals, so adding the same Uri twice leaves one row.
        if(newImage == null || mItems.contains(newImage)) return;

        mItems.add(newImage);
        notifyItemInserted(mItems.size() - 1);
    }

    public void removeImage(int index) {
        // Out-of-range indexes, including -1 from a holder no longer in the adapter, are ignored.
        if (index < 0 || index >= mItems.size()) return;

        mItems.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        ImageView ivDel;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivDel = itemView.findViewById(R.id.iv_close);

            // Uses the holder's position at tap time, so the right row is removed even after
            // earlier rows were deleted.
            ivDel.setOnClickListener(view -> {
                CuApplication.get().registerUserAction();
                removeImage(getAdapterPosition());
            });
        }

        public void bind(Uri newImage) {
            // Hidden on every bind, including when a recycled holder is rebound, and shown again
            // only once this load succeeds.
            ivDel.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(newImage)
                    .thumbnail()
                    .listener(new RequestListener<Drawable>() {
                        // On failure the row removes itself, posted to the handler so the list is
                        // not changed inside Glide's callback; returning false leaves Glide's own
                        // failure handling in place.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            //если ошибка загрузки - удалить элемент
                            mHandler.post(() -> removeImage(getAdapterPosition()));
                            return false;
                        }

                        // Showing the delete button is also posted; returning false lets Glide set
                        // the drawable on ivImage itself.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mHandler.post(() -> ivDel.setVisibility(View.VISIBLE));
                            return false;
                        }
                    })
                    .into(ivImage);
        }
    }
}
