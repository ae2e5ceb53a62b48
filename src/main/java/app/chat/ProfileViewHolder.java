package app.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.model.ChatMessage;
import app.chat.model.Conversation;

import com.dalralin.android.R;
import com.dalralin.android.view.AvatarShapeableImageView;

/**
 * Row holder for the chat list. Views are looked up once here and reused on every bind.
 */
public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public final ChatAdapter adapter;
    public final AvatarShapeableImageView avatar;
    public final ImageView verifiedBadge, likeButton;
    public final TextView nameView, messageView;
    public final View menuButton;

    public ProfileViewHolder(ChatAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        avatar = (AvatarShapeableImageView) view.findViewById(R.id.avatar);
        verifiedBadge = (ImageView) view.findViewById(R.id.avatar_badge);
        likeButton = (ImageView) view.findViewById(R.id.like_button);
        nameView = (TextView) view.findViewById(R.id.text_view_1);
        messageView = (TextView) view.findViewById(R.id.text_view_2);
        menuButton = view.findViewById(R.id.menu);
    }

    public final void bindAvatar(Conversation conversation) {
        int wrapperHeight;
        Bitmap right = conversation.avatar;
        // Without a loaded bitmap, a placeholder is chosen by gender. Gender 2 gets its own
        // image.
        if (right == null) {
            if (conversation.gender == 2) {
                this.avatar.setImageResource(R.drawable.ic_profile);
            } else {
                this.avatar.setImageResource(R.drawable.ic_profile_man);
            }
        } else {
            this.avatar.setImageBitmap(right);
        }
        this.avatar.setAiVisible(this.adapter.aiVisible);
        if (this.adapter.showAvatarBadge && conversation.hasBadge) {
            // 0 and 8 are View.VISIBLE and View.GONE. The badge shows only when the adapter allows
            // badges and this conversation has one.
            wrapperHeight = 0;
        } else {
            wrapperHeight = 8;
        }
        this.verifiedBadge.setVisibility(wrapperHeight);
    }

    public final void bindText(Conversation conversation) {
        ChatMessage message = conversation.lastMessage();
        if (message != null) {
            // Only text messages (type 1) show their text. Other types show a fixed string instead.
            if (message.type == 1) {
                this.nameView.setText(message.text);
            } else {
                this.nameView.setText(itemView.getContext().getString(R.string.chat_photo_message));
            }
        } else {
            this.nameView.setText("");
        }

        // Both branches set the background and the text color, so a recycled row never keeps a
        // previous highlight.
        if(conversation.hasUnread == true){
            this.itemView.setBackgroundColor(adapter.accentColor);
            this.nameView.setTextColor(adapter.defaultColor);
        }else{
            this.itemView.setBackground(null);
            this.nameView.setTextColor(adapter.primaryTextColor);
        }

    }
}
