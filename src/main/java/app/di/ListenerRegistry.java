/*
 * Keeps a process-wide registry of listeners grouped by an int type, and delivers a
 * SaveStateRequest to every listener of the request's type except the sender. Registration,
 * removal and the read of a type's set all lock this instance, while delivery runs on a copied
 * list outside the lock. Each listener is a TaggedValue whose kind decides how the request is
 * applied: merged into a chat manager's conversations, or posted to a fragment activity's UI
 * thread for chats, notices, profile photos or search results.
 */
package app.di;

import androidx.collection.LongSparseArray;

import app.chat.ChatManager;
import app.chat.ChatsFragment;
import app.chat.TaggedValue;
import app.dispatch3.TaskRunnable;
import app.chat.model.ChatMessage;
import app.chat.model.Conversation;
import app.chat.model.ConversationState;
import app.chat.model.ProfileItem;
import app.chat.model.SaveStateRequest;
import app.notice.NoticeListFragment;
import app.photos.ProfilePhotosFragment;
import app.search.SearchResultsFragment;
import app.codec.DispatchTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * registry to other threads.
     */
    public static volatile ListenerRegistry instance;
    /**
     * Maps each listener type to a HashSet of TaggedValue listeners. The sets are not concurrent,
     * so reads and writes of them go through this instance's lock.
     */
    public final ConcurrentHashMap listeners;

    public ListenerRegistry(int kind) {
        switch (kind) {
            case 1:
                this.listeners = new ConcurrentHashMap();
                break;
            default:
                this.listeners = new ConcurrentHashMap();
                break;
        }
    }

    /**
     * Checks once without the lock and again inside it, so concurrent first calls create only one
     * registry.
     */
    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry(0);
                }
            }
        }
        return instance;
    }

    /**
     * Locks on this instance, the same lock that removeListener and notifyListeners take.
     */
    public final synchronized void addListener(TaggedValue taggedValue, int type) {
        getListeners(type).add(taggedValue);
    }

    /**
     * Creates and stores an empty set the first time a type is requested, so callers never get
     * null. The get-then-put is not atomic by itself and relies on callers holding this instance's
     * lock, as all three callers in this class do.
     */
    public final HashSet getListeners(int type) {
        HashSet existing = (HashSet) this.listeners.get(type);
        if (existing != null) {
            return existing;
        }
        HashSet created = new HashSet();
        this.listeners.put(type, created);
        return created;
    }

    /**
     * Locks on this instance, so it does not mutate the set while another thread reads it.
     */
    public final synchronized void removeListener(TaggedValue taggedValue, int type) {
        getListeners(type).remove(taggedValue);
    }

    /**
     * Copies the type's listeners under the lock and delivers outside it, so a listener can add or
     * remove registrations during delivery without disturbing the loop. A type with no listeners
     * returns at once.
     */
    public final void notifyListeners(SaveStateRequest callback, TaggedValue sender) {
        ArrayList snapshot;
        synchronized (this) {
            HashSet listeners = getListeners(callback.type);
            if (listeners.size() == 0) {
                return;
            }
            snapshot = new ArrayList(listeners);
        }
        Iterator it = snapshot.iterator();
        while (it.hasNext()) {
            TaggedValue listener = (TaggedValue) it.next();
            // Skips the listener that raised the request, compared by identity, so it is not told
            // about its own change.
            if (listener == sender) {
                continue;
            }
            switch (listener.kind) {
                case 0: {
                    ChatManager chatManager = (ChatManager) listener.value;
                    ChatMessage chatMessage;
                    // For type 3 the request becomes an incoming, unread message stamped with the
                    // current time. Kind 0 uses the four-argument constructor; any other kind uses
                    // the five-argument one and sets message type 2.
                    if (callback.type != 3) {
                        chatMessage = null;
                    } else {
                        if (callback.kind == 0) {
                            chatMessage = new ChatMessage(callback.messageId, callback.state.id, callback.text, 14);
                        } else {
                            chatMessage = new ChatMessage(callback.messageId, callback.state.id, callback.text, null, 14);
                            chatMessage.type = 2;
                        }
                        chatMessage.isRead = false;
                        chatMessage.isOutgoing = false;
                        chatMessage.date = System.currentTimeMillis();
                    }
                    // A conversation the manager does not yet know is created empty, with -1
                    // markers for last id and position, given the request's state, and stored
                    // before the message is added.
                    Conversation conversation = (Conversation) chatManager.getConversations().get(chatMessage.getConversationId());
                    if (conversation == null) {
                        conversation = new Conversation(chatMessage.getConversationId());
                        conversation.messages = new ArrayList();
                        conversation.messageIndex = new LongSparseArray();
                        conversation.lastMessageId = -1L;
                        conversation.lastPosition = -1;
                        conversation.hasMore = false;
                        conversation.applyState(callback.state);
                        chatManager.getConversations().put(conversation.id, conversation);
                    }
                    conversation.addMessage(chatMessage);
                    chatManager.updateLatestTime(chatMessage.date);
                    ArrayList messages = new ArrayList();
                    messages.add(chatMessage);
                    // Passes a one-element list holding only the new message to the manager's own
                    // listeners.
                    chatManager.notifyListeners(32, 101, chatMessage.getConversationId(), messages, false);
                    break;
                }
                case 1: {
                    ChatsFragment chatsFragment = (ChatsFragment) listener.value;
                    // Acts only while the fragment is attached, the request carries a state, the
                    // manager knows the conversation and the adapter already shows that id. The
                    // update then runs on the UI thread.
                    if (chatsFragment.isAdded() && callback.state != null) {
                        Conversation conversation = ChatManager.getInstance().getConversation(callback.state.id);
                        boolean shown = chatsFragment.chatAdapter.itemsById.containsKey(callback.state.id);
                        if (conversation != null && shown) {
                            chatsFragment.activity.runOnUiThread(new DispatchTask(chatsFragment, conversation, callback, 7));
                        }
                    }
                    break;
                }
                case 2: {
                    NoticeListFragment noticeListFragment = (NoticeListFragment) listener.value;
                    if (noticeListFragment.isAdded() && callback.state != null) {
                        noticeListFragment.activity.runOnUiThread(new TaskRunnable(17, noticeListFragment, callback));
                    }
                    break;
                }
                case 3: {
                    ProfilePhotosFragment profilePhotosFragment = (ProfilePhotosFragment) listener.value;
                    // Only a photos fragment that has profile state and is showing the same user
                    // id as the request reacts.
                    if (profilePhotosFragment.isAdded() && profilePhotosFragment.profileState != null) {
                        ConversationState conversationState = callback.state;
                        if (conversationState != null && conversationState.id.equals(profilePhotosFragment.userGuid)) {
                            profilePhotosFragment.activity.runOnUiThread(new TaskRunnable(27, profilePhotosFragment, callback));
                        }
                    }
                    break;
                }
                default: {
                    SearchResultsFragment searchResultsFragment = (SearchResultsFragment) listener.value;
                    if (searchResultsFragment.isAdded()) {
                        ConversationState conversationState = callback.state;
                        // A null state skips this listener and moves on to the next one.
                        if (conversationState == null) {
                            continue;
                        }
                        ProfileItem profileItem = (ProfileItem) searchResultsFragment.itemsById.get(conversationState.id);
                        if (profileItem != null) {
                            // On the UI thread, checks the item when the request's profile is
                            // present and selected, and unchecks it otherwise.
                            searchResultsFragment.activity.runOnUiThread(() -> searchResultsFragment.setItemChecked(profileItem, callback.profile != null && callback.profile.selected));
                        }
                    }
                    break;
                }
            }
        }
    }
}
