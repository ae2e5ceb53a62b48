/*
 * setPhotos keeps photos, items and viewTypes in step, and extraItems, which hold view types,
 * follow after them. getItemViewType and onBindViewHolder both split positions at items.size().
 * Binding tells cells apart by class: a ChatItem is a photo whose click, spinner and image source
 * follow from pending, url and bitmap, and anything else is an add cell that calls the editor's
 * onLoaded through callback.owner.
 */
package com.dalralin.android.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.model.ChatItem;
import app.text.CommonHelpers;

/**
 * The profile editor's photo grid: the user's photos (view type 4, a photo being uploaded too)
 * followed by the extra items (1 and 2: the add-photo cells). items and viewTypes hold the photos
 * only, index aligned, so a photo's position is its index there. A photo shows its bitmap, or loads
 * its file from the server's /photo/ path; an add cell asks the editor to pick photos.
 */
public final class ProfilePhotoAdapter extends RecyclerView.Adapter<ProfilePhotoAdapter.Holder> {
    public List photos = new ArrayList();
    public List<Integer> extraItems = new ArrayList<>();
    public int userType;
    public ErrorSuccessCallback callback;
    public final ArrayList<Object> items = new ArrayList<>();
    public final ArrayList<Integer> viewTypes = new ArrayList<>();

    /** Shows these photos followed by the extra items. */
    public final void setPhotos(List newPhotos) {
        // photos is cleared before newPhotos is copied, so passing this adapter's own photos list
        // empties the grid.
        photos.clear();
        photos.addAll(newPhotos);
        items.clear();
        viewTypes.clear();
        for (Object photo : photos) {
            items.add(photo);
            // Every photo gets view type 4; only the extra items bring other types.
            viewTypes.add(4);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + extraItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 photos and extraItems [1, 2], positions 0 to 2 give 4, position 3 gives
        // 1 and position 4 gives 2.
        return position < items.size() ? viewTypes.get(position) : extraItems.get(position - items.size());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type does not choose a layout; binding checks the item's class instead.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = position < items.size() ? items.get(position) : extraItems.get(position - items.size());
        // Extra items are Integers, never ChatItem, so they always take this add-cell branch.
        if (!(item instanceof ChatItem)) {
            holder.image.setImageResource(R.drawable.ic_add_a_photo_gray_24dp);
            holder.loading.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (callback != null) {
                    ((ProfileEditFragment) callback.owner).onLoaded();
                }
            });
            return;
        }
        ChatItem photo = (ChatItem) item;
        // An uploaded photo can be made the avatar or deleted; one still uploading cannot.
        holder.itemView.setOnClickListener(photo.pending || photo.url == null || callback == null ? null
                : v -> ((ProfileEditFragment) callback.owner).showPhotoActions(photo));
        holder.loading.setVisibility(photo.pending ? View.VISIBLE : View.GONE);
        if (photo.bitmap != null) {
            holder.image.setImageBitmap(photo.bitmap);
        } else if (photo.url != null) {
            Glide.with(holder.image)
                    .load(CommonHelpers.appendTwoStrings(new StringBuilder("https://"), CuApplication.customDomainMobile, "/photo/own/" + photo.url + ".jpg"))
                    .into(holder.image);
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final View loading;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            loading = itemView.findViewById(R.id.pb_loading);
        }
    }
}
