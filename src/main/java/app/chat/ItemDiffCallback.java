/*
 * Compares two lists of ConversationState for DiffUtil. Two items count as the same when their ids
 * match, and their contents count as equal when hasBadge and favorite both match. Changes to any
 * other field therefore produce no update.
 */
package app.chat;

import androidx.recyclerview.widget.DiffUtil;

import app.chat.model.ConversationState;

import java.util.ArrayList;

public final class ItemDiffCallback extends DiffUtil.Callback {

    public final ArrayList newItems;
    public final ArrayList oldItems;

    public ItemDiffCallback(ArrayList oldItems, ArrayList newItems) {
        this.newItems = newItems;
        this.oldItems = oldItems;
    }

    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        // Both indices are bounds-checked against their own list by DiffUtil, so i reads oldItems
        // and i2 reads newItems.
        ConversationState conversationStateAt = (ConversationState) this.oldItems.get(i);
        ConversationState conversationStateAt2 = (ConversationState) this.newItems.get(i2);
        // Only these two fields are compared.
        if (conversationStateAt.hasBadge == conversationStateAt2.hasBadge && conversationStateAt.favorite == conversationStateAt2.favorite) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        ConversationState conversationStateAt = (ConversationState) this.oldItems.get(i);
        ConversationState conversationStateAt2 = (ConversationState) this.newItems.get(i2);
        if (conversationStateAt.id == conversationStateAt2.id) {
            return true;
        }
        return false;
    }

    @Override
    public final int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }
}
