/*
 * Shows a grid of image Uris as square cells sized from the RecyclerView's width, loading each
 * with Glide with a half-size thumbnail first. A cell click passes that cell's Uri to the
 * GalleryItemClickListener and registers a user action. The Context used by Glide is taken when
 * the adapter is attached to a RecyclerView, so binding relies on that attachment happening first.
 */
package com.dalralin.android.chat;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.bumptech.glide.Glide;
import app.theme3.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageHolder> {
    private List<Uri> imageList = new ArrayList<>();
    private Context mContext;
    /**
     * Number of cells per row; each cell's side is the parent width divided by this.
     */
    private int mColumns = 3;
    private int spasing;
    private GalleryItemClickListener mCallback;


    public GalleryAdapter(GalleryItemClickListener mCallback) {
        spasing = ThemeUtils.dpToPx(3);
        this.mCallback = mCallback;
    }

    /**
     * Stores the given list itself and refreshes every cell.
     */
    public void setImageList(List<Uri> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery_img, parent, false);
                  // Cells are square: with a measured parent width of 1080 px and 3 columns, each
                  // cell is 360 by 360 px.
                  if (mColumns > 0) {
                      // The cast requires the RecyclerView to use a GridLayoutManager.
                      GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                      lp.height = parent.getMeasuredWidth() / mColumns;
                      lp.width = parent.getMeasuredWidth() / mColumns;
                      view.setLayoutParams(lp);
        }
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
        }

        public void bind(int position) {
            // The click forwards the Uri at this position to the callback, then registers a user
            // action.
            itemView.setOnClickListener(v -> {
                mCallback.onClick(imageList.get(position));
                CuApplication.get().registerUserAction();
            });
            // thumbnail(0.5f) first shows a copy at half the target size while the full image
            // loads.
            Glide.with(mContext)
                    .load(imageList.get(position))
                    .thumbnail(0.5f)
                    .into(ivImage);
        }
    }

    interface GalleryItemClickListener {
        void onClick(Uri imageUri);
    }
}
