/*
 * Fills one search result row from a ProfilePreview and sends taps to a
 * SearchAdapter.SearchItemClickListener. The constructor finds the six child views once. Each bind
 * call writes the image, the name-and-age text, the distance, the like icon and the online tint,
 * and installs new click listeners. Every tap first calls CuApplication.registerUserAction and
 * then the listener with the row's adapter position at click time.
 */
package com.dalralin.android.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.model.ProfilePreview;

public class SearchItemViewHolder extends RecyclerView.ViewHolder {
    private final ImageView ivImage;
    private final ImageView ivOnline;
    private final ImageView ivLike;
    private final ImageView ivMessage;
    private final TextView tvName;
    private final TextView tvDistance;

    public SearchItemViewHolder(View itemView) {
        super(itemView);
        ivImage = itemView.findViewById(R.id.iv_image);
        ivLike = itemView.findViewById(R.id.iv_like);
        ivMessage = itemView.findViewById(R.id.iv_message);
        ivOnline = itemView.findViewById(R.id.iv_online);
        tvName = itemView.findViewById(R.id.tv_name);
        tvDistance = itemView.findViewById(R.id.tv_distance);
    }

    public void bind(Context context, ProfilePreview preview, SearchAdapter.SearchItemClickListener listener) {
        // A null preview returns early, so the row keeps whatever the previous bind left,
        // listeners included.
        if(preview == null){
            return;
        }
        this.ivImage.setImageBitmap(preview.getImage());
        tvName.setText(context.getString(R.string.brivoFen_nameAge_msg, preview.getUserName(), preview.getAge()));
        tvDistance.setText(CuApplication.get().getDistanceString(preview.getDistance(), true, false));

        updateLikeView(preview.isLiked());



        ivLike.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            // The listener runs before the flag flips, so it sees the preview's old liked state.
            listener.onLiked(getAdapterPosition(), preview);
            preview.setLiked(!preview.isLiked());
            updateLikeView(preview.isLiked());

        });

        ivImage.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            listener.onProfileClicked(getAdapterPosition(), preview);
        });

        ivMessage.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            listener.onChatCLicked(getAdapterPosition(), preview);
        });

        // Online rows tint the indicator with onlineColor, others with gray_500.
        ivOnline.setColorFilter(context.getResources().getColor(preview.isOnline() ? R.color.onlineColor : R.color.gray_500));


    }

    /**
     * Both bind and the like tap call this, so both choose the icon the same way.
     */
    public void updateLikeView(boolean liked) {
        ivLike.setImageResource(liked ? R.drawable.ic_like_action_24dp : R.drawable.ic_like_white_24dp);
    }

}
