/*
 * Handles taps on chat bubble rows, choosing a branch from the action code fixed at construction,
 * and records an interaction in analytics first. Code 0 reports an image tap. Code 1 resends the
 * message. Code 2 removes an unstored message or passes a stored one to a MessageTask. Any other
 * code reports a generic action. Every code but 0 first sets the item's status to -1 and rebinds
 * the buttons, so the row hides its controls before the work starts.
 */
package app.chat;

import android.view.View;

import app.analytics.AnalyticsManager;

import app.callbacks.CallbackHub;

import app.chat.model.ChatMessage;

public final class ItemActionClickListener implements View.OnClickListener {
    public final int action;
    public final ChatItemViewHolder holder;
    public final PendingMessage item;

    public ItemActionClickListener(ChatItemViewHolder holder, PendingMessage item, int action) {
        this.action = action;
        this.holder = holder;
        this.item = item;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        PendingMessage item = this.item;
        ChatItemViewHolder holder = this.holder;
        switch(this.action) {
            case 0: {
                AnalyticsManager.getInstance().trackInteraction();
                CallbackHub callbacks = holder.adapter.listener;
                // A null listener here means the tap is only tracked.
                if(callbacks != null) {
                    callbacks.onAvatarClicked(item);
                }
                return;
            }
            case 1: {
                AnalyticsManager.getInstance().trackInteraction();
                item.status = -1;
                holder.bindButtons(item);
                CallbackHub callbacks = holder.adapter.listener;
                ChatMessage message = item.details;
                // isFailed: the server holds the message but did not deliver it; a local send failure has status 11 only.
                boolean stored = message.isFailed;
                // Codes 1 and 2 need a non-null listener whose target is a ChatFragment; otherwise
                // this line throws.
                ChatFragment screen = (ChatFragment)callbacks.target;
                if(stored) {
                    message.status = 12;
                    MessageAdapter messageAdapter = screen.getMessageAdapter();
                    // The row is refreshed only if positionOfId still finds it, that is, when the
                    // position is 0 or more.
                    int position = messageAdapter.positionOfId(item.details.id);
                    if(position >= 0) {
                        messageAdapter.notifyItemChanged(position);
                    }
                    ChatManager store = ChatManager.getInstance();
                    // Runs on a new plain thread, off the UI thread; MessageTask gets code 3 here
                    // and code 2 in the next branch.
                    new Thread(new MessageTask(store, message, 3)).start();
                }
                else {
                    // Not stored yet: re-add it as a new message
                    MessageAdapter messageAdapter = screen.getMessageAdapter();
                    // The old row is removed while the message still has its old id, because
                    // positionOfId searches by id.
                    messageAdapter.removeItem(messageAdapter.positionOfId(item.details.id));
                    message.status = 12;
                    message.date = System.currentTimeMillis();
                    // The new id is one above the last value of the shared counter: a counter at
                    // 500 gives id 501.
                    message.id = ChatManager.getInstance().latestTime.incrementAndGet();
                    screen.getMessageAdapter().addMessage(message);
                    ChatManager.getInstance().send(message);
                }
                return;
            }
            case 2: {
                AnalyticsManager.getInstance().trackInteraction();
                item.status = -1;
                holder.bindButtons(item);
                CallbackHub callbacks = holder.adapter.listener;
                ChatMessage message = item.details;
                boolean stored = message.isFailed;
                ChatFragment screen = (ChatFragment)callbacks.target;
                if(stored) {
                    message.status = 12;
                    MessageAdapter messageAdapter = screen.getMessageAdapter();
                    int position = messageAdapter.positionOfId(item.details.id);
                    if(position >= 0) {
                        messageAdapter.notifyItemChanged(position);
                    }
                    ChatManager store = ChatManager.getInstance();
                    new Thread(new MessageTask(store, message, 2)).start();
                }
                else {
                    MessageAdapter messageAdapter = screen.getMessageAdapter();
                    // An unstored message is only dropped from the list; nothing is sent.
                    messageAdapter.removeItem(messageAdapter.positionOfId(item.details.id));
                }
                return;
            }
            default: {
                AnalyticsManager.getInstance().trackInteraction();
                item.status = -1;
                holder.bindButtons(item);
                holder.adapter.listener.onActionClicked(item);
                return;
            }
        }
    }
}
