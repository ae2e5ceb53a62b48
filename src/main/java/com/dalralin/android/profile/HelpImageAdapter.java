/*
 * Holds the image Uris attached to a help message and shows each one as a Glide-loaded thumbnail
 * with a delete button. The list rejects nulls and duplicates. Items leave it either through the
 * delete button or automatically when their image fails to load. The context and handler used
 * while binding are captured when the adapter is attached to its RecyclerView, so binding relies
 * on that attach having happened.
 */
package com.dalralin.android.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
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
import com.dalralin.android.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HelpImageAdapter extends RecyclerView.Adapter<HelpImageAdapter.ImageHolder> {

    /**
     * Both are set in onAttachedToRecyclerView and stay null until then.
     */
    private Context mContext;
    private Handler mHandler;
    private static final String TAG = "cpdb-"+HelpImageAdapter.class.getSimpleName();

    private final ArrayList<Uri> mItems = new ArrayList<>();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        mContext = recyclerView.getContext();
        // The no-argument Handler binds to the looper of the calling thread. It is used to post
        // view changes out of the Glide callbacks.
        mHandler = new Handler();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_image, parent, false);
        return new ImageHolder(v);
    }

    /**
     * Returns the live backing list, not a copy; HelpFragment passes it as the email's stream
     * extra.
     */
    public ArrayList<Uri> getItems() {
        return mItems;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    public void addImage(Uri uri){
        // Duplicates are detected by Uri equality. Example: with two items, a new Uri lands at
        // index 2 and notifyItemInserted(2) updates only that slot.
        if (uri != null && !mItems.contains(uri)) {
            mItems.add(uri);
            notifyItemInserted(mItems.size() - 1);
        }
    }

    public void removeImage(int position){
        // Also rejects RecyclerView.NO_POSITION (-1), which getAdapterPosition returns for a
        // holder that is no longer bound, such as when a delete tap or load failure arrives after
        // removal.
        if (position >=0 && position < mItems.size()) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder{
        ImageView ivImage;
        ImageView ivDel;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.iv_image);
            ivDel = itemView.findViewById(R.id.iv_close);

            Log.d(TAG, "ImageHolder");

            ivDel.setOnClickListener(view -> removeImage(getAdapterPosition()));
        }

        public void bind(Uri uri){
            Log.d(TAG, "ImageHolder - bind");
            // hide delete button
            ivDel.setVisibility(View.GONE);

            // set image loading listener
            Glide.with(mContext)
                    .load(uri)
                    .thumbnail()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // remove image since it couldnt be loaded
                            mHandler.post(() -> removeImage(getAdapterPosition()));

                            // Returning false lets Glide continue with its normal handling of the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // image loaded, show delete button
                            mHandler.post(() -> ivDel.setVisibility(View.VISIBLE));

                            return false;
                        }
                    })
                    .into(ivImage);
        }
    }
}
