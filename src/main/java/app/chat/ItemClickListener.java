/*
 * Handles clicks on a conversation row. Mode 0 opens the conversation through MainActivity, and
 * any other mode sends a favorite request and marks the row with the flipped favorite value. Both
 * paths act only when the adapter has callbacks and the fragment is added. Both record activity
 * with AnalyticsManager even when the click did nothing else.
 */
package app.chat;

import android.view.View;

import app.ads.MultiInterfaceDelegate;
import app.analytics.AnalyticsManager;
import app.chat.model.Conversation;
import app.util2.RequestSender;
import app.core.TaskHolder;

import com.dalralin.android.main.MainActivity;

public final class ItemClickListener implements View.OnClickListener {

    /**
     * 0 opens the conversation; any other value takes the favorite path.
     */
    public final int mode;
    public final Conversation item;
    public final ProfileViewHolder holder;
    /**
     * The holder gives access to the adapter and its callbacks.
     */
    public ItemClickListener(ProfileViewHolder holder, Conversation item, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Conversation conversation = item;
                MultiInterfaceDelegate callbacks = holder.adapter.callbacks;
                if (callbacks != null) {
                    ChatsFragment fragment = (ChatsFragment) callbacks.delegate;
                    // Clicks are ignored once the list has left its activity (this version has no edit
                    // mode). Activity is still registered in that case.
                    if (fragment.isAdded()) {
                        ((MainActivity) fragment.activity).showSection(10, conversation);
                    }
                }

                AnalyticsManager.getInstance().registerActivity();
                return;
            }
            default: {
                Conversation conversation2 = item;
                MultiInterfaceDelegate callbacks = holder.adapter.callbacks;
                if (callbacks != null) {
                    ChatsFragment fragment = (ChatsFragment) callbacks.delegate;
                    if (fragment.isAdded()) {
                        // The request is sent before setChatSelected runs. The new value is the
                        // negation of favorite as it stands when the click happens.
                        RequestSender.sendFavoriteRequest(conversation2.id, new TaskHolder(callbacks, conversation2));
                        fragment.setChatSelected(conversation2, !conversation2.favorite);
                    }
                }

                AnalyticsManager.getInstance().registerActivity();
                return;
            }
        }
    }
}
