/*
 * Binds a list of SaveStateRequest items into notification rows that share one layout and view
 * holder. Each row shows the user's photo and name, plus a subtitle, badge and optional time
 * chosen by the item's tag. Clicks on the status icon and on the row go to PopupClickListener with
 * kinds 0 and 1. Rows can be removed through removeItem, and the swipe helper attached in
 * onAttachedToRecyclerView is given this adapter.
 */
package app.di;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.MultiInterfaceDelegate;
import app.valvabex.MultiCallbackHandler;
import app.chat.model.SaveStateRequest;
import app.text.CommonHelpers;

import com.dalralin.android.R;
import com.dalralin.android.view.AvatarShapeableImageView;

import java.util.ArrayList;

/**
 * Adapter for the list of like, visit and message notifications
 */
public final class InteractionAdapter extends RecyclerView.Adapter {
    /**
     * This must be set before the adapter is used, because getItemCount reads its size.
     */
    public ArrayList<SaveStateRequest> items;
    public boolean aiEnabled;
    public MultiCallbackHandler listener;
    public Handler handler;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final void removeItem(int position) {
        // Out-of-range positions, including -1, are ignored instead of throwing.
        if (position < 0 || position >= items.size()) return;

        items.remove(position);
        // Notifying only the removed position lets the list animate it and shift the rows below.
        notifyItemRemoved(position);
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new ItemTouchHelper is made on every attach, so attaching to a second RecyclerView
        // gives each one its own helper.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = CommonHelpers.inflateView(parent, R.layout.item_general_notification,
                parent, false);
        MultiInterfaceDelegate imageLoader = new MultiInterfaceDelegate(this);
        // Views are looked up once here and kept in the holder, so binding never calls
        // findViewById.
        ProfileViewHolder holder = new ProfileViewHolder(itemView);
        holder.imageLoader = imageLoader;
        holder.container = itemView;
        holder.avatarView = (AvatarShapeableImageView) itemView.findViewById(R.id.iv_avatar_shape);
        holder.badgeView = (ImageView) itemView.findViewById(R.id.iv_general_badge);
        holder.statusView = (ImageView) itemView.findViewById(R.id.iv_status);
        holder.titleView = (TextView) itemView.findViewById(R.id.tv_title_name);
        holder.subtitleView = (TextView) itemView.findViewById(R.id.tv_general_subtitle);
        holder.timeView = (TextView) itemView.findViewById(R.id.tv_time);
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ProfileViewHolder holder = (ProfileViewHolder) viewHolder;
        final SaveStateRequest data = (SaveStateRequest) items.get(position);
        final boolean finalAi = aiEnabled;

        // Listeners are replaced on every bind because a recycled holder may have shown a
        // different item.
        holder.statusView.setOnClickListener(new PopupClickListener(holder, data, 0));
        holder.container.setOnClickListener(new PopupClickListener(holder, data, 1));
        // The avatar starts hidden and is shown only when the user has a photo, so a recycled row
        // never shows the previous user's image.
        holder.avatarView.setVisibility(View.INVISIBLE);
        holder.avatarView.setAiVisible(finalAi);

        if (data.user.photo != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setImageBitmap(data.user.photo);
        }

        String title = data.user.displayName != null ? data.user.displayName : "Unknown";
        holder.titleView.setText(title);
        // The time is hidden by default and made visible only in the message case.
        holder.timeView.setVisibility(View.GONE);

        switch (data.tag) {
            case "like":
                if (data.isMatch) {
                    holder.subtitleView.setText(R.string.notif_new_match);
                } else {
                    holder.subtitleView.setText(R.string.notif_liked_your_profile);
                }
                holder.badgeView.setImageResource(R.drawable.ic_favorite);
                break;

            case "visit":
                holder.subtitleView.setText(R.string.notif_viewed_your_profile);
                holder.badgeView.setImageResource(R.drawable.ic_visibility);
                break;

            case "message":
                holder.subtitleView.setText(R.string.notif_new_message);
                holder.timeView.setVisibility(View.VISIBLE);
                final Context context = holder.timeView.getContext();
                // For example, a message with status 0 shows the item's own text in the time slot,
                // while any other status shows the new_message_time string.
                String timeText = data.status == 0 ? data.text :
                        context.getString(R.string.new_message_time);
                holder.timeView.setText(timeText);
                holder.badgeView.setImageResource(R.drawable.ic_chat_conversation);
                break;
            default:
        }
    }
}
