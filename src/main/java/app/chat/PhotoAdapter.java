/*
 * A RecyclerView adapter for the avatar strip. Each position binds the matching ConversationState
 * from an ArrayMap, shows its avatar bitmap and its badge when hasBadge is set, and attaches a
 * ClickHandler for that state.
 */
package app.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.model.ConversationState;
import app.handlers.ClickHandler;
import app.text.CommonHelpers;
import com.dalralin.android.R;

public final class PhotoAdapter extends RecyclerView.Adapter {
    /**
     * ArrayMap keeps its keys sorted by hash, so positions follow valueAt order and not insertion
     * order; ChatsEventHandler replaces the map and then notifies.
     */
    public ArrayMap items;
    public int layoutMode;
    public ChatsEventHandler listener;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        ConversationState conversationState = (ConversationState) this.items.valueAt(i);
        Bitmap bitmap = conversationState.avatar;
        ImageView imageView = imageViewHolder.avatar;
        imageView.setImageBitmap(bitmap);
        ImageView imageView2 = imageViewHolder.badge;
        if (conversationState.hasBadge) {
            imageView2.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the visibility, because a recycled holder may still carry the
            // previous item's badge state.
            imageView2.setVisibility(View.GONE);
        }
        // A new ClickHandler is set on every bind, so a click reaches the state bound now and not
        // one from a recycled row.
        imageViewHolder.itemView.setOnClickListener(new ClickHandler(1, imageViewHolder, conversationState));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(this, CommonHelpers.inflateView(viewGroup, R.layout.chat_photo_item, viewGroup, false));
    }
}
