/*
 * A list-row click listener that, while the chats fragment is attached, asks the main activity to
 * open a section for the clicked conversation.
 */
package app.handlers;

import android.view.View;

import app.chat.ChatsFragment;
import app.chat.ImageViewHolder;
import app.chat.model.ConversationState;
import com.dalralin.android.main.MainActivity;

/**
 * Click on a user of a list row. Kind 1: a photo of the chats screen's strip, which opens the chat
 * with that user.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object holder;
    public final Object item;

    public ClickHandler(int kind, Object holder, Object item) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // holder is always cast to ImageViewHolder, whatever kind holds, to reach the fragment.
        ChatsFragment fragment = ((ImageViewHolder) this.holder).adapter.listener.fragment;
        // A click that comes after the fragment is detached does nothing.
        if (fragment.isAdded()) {
            ((MainActivity) fragment.activity).showSection(10, (ConversationState) this.item);
        }
    }
}
