/*
 * Binds ProfileItem entries into image cells whose height is a third of the screen width. A cell
 * with a photoUrl loads that path with Glide, appended to https and the custom mobile domain; a
 * cell without one gets a gender drawable. Taps are reported by adapter position to the page
 * listener.
 */
package com.dalralin.android.profile;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalralin.android.CuApplication;

import java.util.ArrayList;

import app.chat.model.ProfileItem;
import app.text.CommonHelpers;

/**
 * The profile screen's grid of other users' avatars (ProfileItem, at most 15 are added). A cell
 * loads the user's photo from the server and tells itemClickListener its position when tapped.
 */
public final class AvatarGridAdapter extends RecyclerView.Adapter<AvatarGridAdapter.Holder> {
    public ArrayList items = new ArrayList();
    public PhotoPageAdapter.PageListener itemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // The height comes from the display width, not from the parent, so on a screen 1080 px
        // wide every cell is 360 px tall whatever width the grid gives it.
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getResources().getDisplayMetrics().widthPixels / 3));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // items is a raw list, so an element that is not a ProfileItem throws ClassCastException
        // here.
        ProfileItem item = (ProfileItem) items.get(position);
        if (item.photoUrl != null) {
            Glide.with(holder.image)
                    .load(CommonHelpers.appendTwoStrings(new StringBuilder("https://"), CuApplication.customDomainMobile, item.photoUrl))
                    .into(holder.image);
        } else {
            // Gender 2 picks the female icon; every other value, including an unset 0, picks the
            // male icon.
            holder.image.setImageResource(item.gender == 2 ? com.dalralin.android.R.drawable.ic_female_white : com.dalralin.android.R.drawable.ic_male_white);
        }
        holder.image.setOnClickListener(v -> {
            // The position is read when the click happens, not captured at bind time, so a cell
            // that has moved reports its current place. NO_POSITION, which occurs during a pending
            // change or after removal, is ignored.
            int at = holder.getBindingAdapterPosition();
            if (at != RecyclerView.NO_POSITION && itemClickListener != null) itemClickListener.onPage(at);
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
