/*
 * Applies one chat-list notification to ChatsFragment on the main thread, reaching the fragment
 * through the ChatActionDispatcher held in target; only mode 0 does any work, and any other mode
 * leaves run with nothing done. A type 4 notification rebuilds the whole adapter from
 * ChatManager's sorted conversations and ends the fragment's loading state. Every other type
 * carries a message list in payload and touches a single row. Single-row updates are ignored while
 * the fragment is loading or when code is 103, and this task clears loading only on a type 4
 * result.
 */
package app.chat;

import android.view.View;
import java.util.ArrayList;

import app.chat.model.ChatMessage;
import app.chat.model.Conversation;

/**
 * Mode 0 applies a ChatManager notification to the chat list on the main thread; any other mode
 * hands a bitmap, two ints and an ImageView to an image helper.
 */
public final class ChatListUpdateTask implements Runnable {

    /**
     * mode picks the branch of run, type says what changed, code 103 makes run skip normal
     * handling, and payload holds the message list for every type except 4.
     */
    public final int mode;
    public final Object target;
    public final int type;
    public final int code;
    public final Object payload;

    public ChatListUpdateTask(Object target, int type, int code, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.type = type;
        this.code = code;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Throws ClassCastException if target is not a ChatActionDispatcher or if its
                // target is not a ChatsFragment.
                ChatsFragment chatsFragment = (ChatsFragment) ((ChatActionDispatcher) this.target).getTarget();
                int type = this.type;
                int code = this.code;
                // Type 4 is a whole-list load result; code 103 marks the failed load and shows the
                // overlay instead of the list.
                if (type == 4) {
                    if (code != 103) {
                        ArrayList conversations = ChatManager.getInstance().getSortedConversations();
                        ChatAdapter chatAdapter = chatsFragment.chatAdapter;
                        chatsFragment.updateList(chatAdapter, conversations, true);
                        // Both outcomes re-enable the filter switch, stop the refresh spinner and
                        // clear loading, which opens the gate for the single-row updates below.
                        chatsFragment.filterSwitch.setEnabled(true);
                        // With favourites on, the full reset is followed by the filtered list so
                        // unselected chats vanish again.
                        if (chatsFragment.filterFavorites) {
                            ArrayList allConversations = ChatManager.getInstance().getSortedConversations();
                            chatsFragment.showFiltered(chatAdapter, allConversations, true);
                        }
                        chatsFragment.refreshLayout.setRefreshing(false);
                        chatsFragment.loading = false;
                    } else {
                        // On failure the adapter is not touched here; only the overlay becomes
                        // visible.
                        chatsFragment.overlay.setVisibility(View.VISIBLE);
                        chatsFragment.filterSwitch.setEnabled(true);
                        chatsFragment.refreshLayout.setRefreshing(false);
                        chatsFragment.loading = false;
                    }
                    break;
                } else if (!chatsFragment.loading && code != 103) {
                    // Throws ClassCastException if payload is not an ArrayList, and
                    // NullPointerException on size() if payload is null.
                    ArrayList messages = (ArrayList) this.payload;
                    // Only the first message decides which conversation is updated; an empty list
                    // does nothing.
                    if (messages.size() != 0) {
                        ChatMessage chatMessage = (ChatMessage) messages.get(0);
                        ChatManager chatManager = ChatManager.getInstance();
                        String conversationId = chatMessage.getConversationId();
                        Conversation conversation = chatManager.conversations.get(conversationId);
                        // An unknown conversation triggers a load and this update is dropped; it
                        // is shown when the load reports back.
                        if (conversation == null) {
                            chatManager.loadMessages(conversationId);
                        }
                        // In favourites mode only selected conversations are touched.
                        if (conversation != null && (!chatsFragment.filterFavorites || conversation.favorite)) {
                            // Types other than 1, 16, 2 and 32 change nothing.
                            switch (type) {
                                case 1:
                                    // Type 1 only rebinds the row in place with change type 1; a
                                    // conversation missing from the adapter's items is left out.
                                    int index = chatsFragment.chatAdapter.items.indexOf(conversation);
                                    if (index >= 0) {
                                        UpdatePayload updatePayload = new UpdatePayload();
                                        updatePayload.changeType = 1;
                                        chatsFragment.chatAdapter.notifyItemChanged(index, updatePayload);
                                        break;
                                    }
                                    break;
                                // Type 16 refreshes a listed chat or appends a missing one,
                                // keeping selectedCount in step.
                                case 16:
                                    // Membership is checked by id in itemsById, but the position
                                    // comes from items.indexOf(conversation); when indexOf finds
                                    // nothing, no row is rebound.
                                    if (chatsFragment.chatAdapter.itemsById.containsKey(chatMessage.getConversationId())) {
                                        ChatAdapter chatAdapter = chatsFragment.chatAdapter;
                                        int changedIndex = chatAdapter.items.indexOf(conversation);
                                        if (changedIndex >= 0) {
                                            chatAdapter.notifyItemChanged(changedIndex);
                                            break;
                                        }
                                    } else {
                                        chatsFragment.chatAdapter.addItem(conversation);
                                        // Example: with favourites off, an unselected chat is
                                        // added but selectedCount stays the same. With favourites
                                        // on, only favourites reach this point, so the count
                                        // always rises.
                                        if (conversation.favorite) {
                                            chatsFragment.selectedCount++;
                                            chatsFragment.updateCountPanel();
                                            break;
                                        }
                                    }
                                    break;
                                case 2:
                                case 32:
                                    if (chatsFragment.chatAdapter.itemsById.containsKey(chatMessage.getConversationId())) {
                                        ChatAdapter chatAdapter = chatsFragment.chatAdapter;
                                        int oldIndex = chatAdapter.items.indexOf(conversation);
                                        // Index 0 only needs a rebind; index -1 (in the id map but
                                        // absent from the list) is skipped.
                                        if (oldIndex <= 0) {
                                            if (oldIndex == 0) {
                                                UpdatePayload updatePayload = new UpdatePayload();
                                                updatePayload.changeType = 1;
                                                chatAdapter.notifyItemChanged(0, updatePayload);
                                            }
                                        } else {
                                            // move the updated chat to the top
                                            chatAdapter.items.remove(oldIndex);
                                            // Example: a chat at index 3 is removed and reinserted
                                            // at 0, which shifts the former rows 0 to 2 down by
                                            // one; this matches notifyItemMoved(3, 0).
                                            chatAdapter.items.add(0, conversation);
                                            // The move is reported before the change so the row
                                            // animates to the top and then rebinds with payload
                                            // type 1.
                                            chatAdapter.notifyItemMoved(oldIndex, 0);
                                            UpdatePayload updatePayload = new UpdatePayload();
                                            updatePayload.changeType = 1;
                                            chatAdapter.notifyItemChanged(0, updatePayload);
                                        }
                                    } else {
                                        // A chat not yet listed goes through addItem; as in type
                                        // 16, a favourite also raises selectedCount and refreshes
                                        // the count panel.
                                        chatsFragment.chatAdapter.addItem(conversation);
                                        if (conversation.favorite) {
                                            chatsFragment.selectedCount++;
                                            chatsFragment.updateCountPanel();
                                        }
                                    }
                                    // Types 2 and 32 always scroll to the top, including when the
                                    // chat was newly added.
                                    chatsFragment.scrollToTop();
                                    break;
                            }
                        }
                        break;
                    }
                }
                // Reached when a single-row update was skipped because of loading, code 103 or an
                // empty message list.
                break;
        }
    }
}
