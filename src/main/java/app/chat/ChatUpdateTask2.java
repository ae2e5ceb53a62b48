package app.chat;

import android.view.View;
import java.util.ArrayList;

import app.chat.model.ChatMessage;
import app.chat.model.Conversation;

/**
 * Mode 0 applies a ChatManager notification to the chat list on the main thread; any other mode
 * hands a bitmap, two ints and an ImageView to an image helper.
 */
public final class ChatUpdateTask2 implements Runnable {

    public final int mode;
    public final Object target;
    public final int type;
    public final int code;
    public final Object payload;

    public ChatUpdateTask2(Object obj, int i, int i2, Object obj2, int i3) {
        this.mode = i3;
        this.target = obj;
        this.type = i;
        this.code = i2;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ChatsFragment chatsFragment = (ChatsFragment) ((ChatActionDispatcher) this.target).getTarget();
                int type = this.type;
                int code = this.code;
                Object obj = this.payload;
                // Type 4 is a whole-list load result; code 103 marks the failed load and shows the
                // overlay instead of the list.
                if (type == 4) {
                    if (code != 103) {
                        ArrayList conversations = ChatManager.getInstance().getSortedConversations();
                        ChatAdapter chatAdapter = chatsFragment.chatAdapter;
                        chatsFragment.updateList(chatAdapter, conversations, true);
                        chatsFragment.filterSwitch.setEnabled(true);
                        // With favourites on, the full reset is followed by the filtered list so
                        // unselected chats vanish again.
                        if (chatsFragment.filterFavorites) {
                            ArrayList conversations2 = ChatManager.getInstance().getSortedConversations();
                            chatsFragment.showFiltered(chatAdapter, conversations2, true);
                        }
                        chatsFragment.refreshLayout.setRefreshing(false);
                        chatsFragment.loading = false;
                    } else {
                        chatsFragment.overlay.setVisibility(View.VISIBLE);
                        chatsFragment.filterSwitch.setEnabled(true);
                        chatsFragment.refreshLayout.setRefreshing(false);
                        chatsFragment.loading = false;
                    }
                    break;
                } else if (!chatsFragment.loading && code != 103) {
                    ArrayList messages = (ArrayList) obj;
                    // Only the first message decides which conversation is updated; an empty list
                    // does nothing.
                    if (messages.size() != 0) {
                        ChatMessage chatMessage = (ChatMessage) messages.get(0);
                        ChatManager chatManager = ChatManager.getInstance();
                        String conversationId = chatMessage.getConversationId();
                        Conversation conversation = (Conversation) chatManager.conversations.get(conversationId);
                        // An unknown conversation triggers a load and this update is dropped; it
                        // is shown when the load reports back.
                        if (conversation == null) {
                            chatManager.loadMessages(conversationId);
                        }
                        // In favourites mode only selected conversations are touched.
                        if (conversation != null && (!chatsFragment.filterFavorites || conversation.favorite)) {
                            switch (type) {
                                case 1:
                                    ChatAdapter chatAdapter2 = chatsFragment.chatAdapter;
                                    int index = chatAdapter2.items.indexOf(conversation);
                                    if (index >= 0) {
                                        UpdatePayload updatePayload = new UpdatePayload();
                                        updatePayload.changeType = 1;
                                        chatAdapter2.notifyItemChanged(index, updatePayload);
                                        break;
                                    }
                                    break;
                                // Type 16 refreshes a listed chat or appends a missing one,
                                // keeping selectedCount in step.
                                case 16:
                                    if (chatsFragment.chatAdapter.itemsById.containsKey(chatMessage.getConversationId())) {
                                        ChatAdapter chatAdapter3 = chatsFragment.chatAdapter;
                                        int index2 = chatAdapter3.items.indexOf(conversation);
                                        if (index2 >= 0) {
                                            chatAdapter3.notifyItemChanged(index2);
                                            break;
                                        }
                                    } else {
                                        chatsFragment.chatAdapter.addItem(conversation);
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
                                        ChatAdapter chatAdapter4 = chatsFragment.chatAdapter;
                                        int index3 = chatAdapter4.items.indexOf(conversation);
                                        // Index 0 only needs a rebind; index -1 (in the id map but
                                        // absent from the list) is skipped.
                                        if (index3 <= 0) {
                                            if (index3 == 0) {
                                                UpdatePayload updatePayload2 = new UpdatePayload();
                                                updatePayload2.changeType = 1;
                                                chatAdapter4.notifyItemChanged(0, updatePayload2);
                                            }
                                        } else {
                                            // move the updated chat to the top
                                            chatAdapter4.items.remove(index3);
                                            chatAdapter4.items.add(0, conversation);
                                            // The move is reported before the change so the row
                                            // animates to the top and then rebinds with payload
                                            // type 1.
                                            chatAdapter4.notifyItemMoved(index3, 0);
                                            UpdatePayload updatePayload3 = new UpdatePayload();
                                            updatePayload3.changeType = 1;
                                            chatAdapter4.notifyItemChanged(0, updatePayload3);
                                        }
                                    } else {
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
                break;
        }
    }
}
