/*
 * Keeps one conversation's messages twice: in arrival order in messages, and ordered by date then
 * id in sortedMessages. lastUpdated and hasUnread are kept in step as messages are added.
 * putMessage and appendMessages replace by id in both lists, and copyFrom and mergeFrom take the
 * interlocutor fields from another copy. lastMessage falls back to the list's preview text when no
 * messages are held.
 */
package app.chat.model;

import androidx.collection.LongSparseArray;
import android.util.SparseArray;

import androidx.recyclerview.widget.SortedList;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A conversation with one interlocutor: the interlocutor's state and the messages, in server order
 * in messages and by date in sortedMessages. state 11 means the messages were loaded.
 */
public class Conversation extends ConversationState {
    public ArrayList<ChatMessage> messages = new ArrayList<>();
    /**
     * Its callback passes no change on, so the sorted list serves only for ordering and lookup.
     */
    public SortedList<ChatMessage> sortedMessages = new SortedList<>(ChatMessage.class, new ByDate());
    public SparseArray<Object> extras = new SparseArray<>();
    public JSONObject details;
    public boolean hasUnread;
    public String lastMessage;
    public long lastUpdated;
    public int type;
    public int state;
    /** The chats list asked its loader for this user's picture (once). */
    public boolean avatarRequested;
    /** Message ids to positions, the last message's id and position (-1 none), and whether older messages remain. */
    public LongSparseArray messageIndex;
    public long lastMessageId = -1L;
    public int lastPosition = -1;
    public boolean hasMore;

    public Conversation(String id) {
        // id is a field of ConversationState; only it is set here.
        this.id = id;
    }

    /** An interlocutor of messages/get or messages/new. */
    public Conversation(JSONObject json) {
        super(json);
        details = json;
        lastMessage = json.isNull("lastMessage") ? null : json.optString("lastMessage");
        lastUpdated = json.optLong("lastMessageDate");
        // Any positive unread count sets the flag; 0 or a missing value leaves it false.
        hasUnread = json.optInt("unread") > 0;
    }

    public int getStatus() {
        return state;
    }

    public void setStatus(int status) {
        state = status;
    }

    public long getUpdatedAt() {
        return lastUpdated;
    }

    /** The newest message held, else one holding the list's lastMessage text; null with neither. */
    public ChatMessage lastMessage() {
        if (sortedMessages.size() > 0) return sortedMessages.get(sortedMessages.size() - 1);
        if (lastMessage == null) return null;
        ChatMessage message = new ChatMessage();
        message.text = lastMessage;
        return message;
    }

    public void addMessage(ChatMessage message) {
        messages.add(message);
        sortedMessages.add(message);
        // lastUpdated only moves forward: a message dated 500 added after one dated 900 leaves it
        // at 900.
        if (message.date > lastUpdated) lastUpdated = message.date;
        if (message.getUnread()) hasUnread = true;
    }

    /** Adds the message, or replaces the one with the same id. */
    public void putMessage(ChatMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage old = messages.get(i);
            // A match is the same object or the same id; the replacement keeps its slot in
            // messages but is re-sorted in sortedMessages.
            if (old == message || old.id == message.id) {
                messages.set(i, message);
                int pos = sortedMessages.indexOf(old);
                if (pos >= 0) sortedMessages.removeItemAt(pos);
                sortedMessages.add(message);
                // The replace path returns before addMessage, so a replacement changes neither
                // lastUpdated nor hasUnread.
                return;
            }
        }
        addMessage(message);
    }

    /** Adds a page of (older) messages, each replacing the one with the same id. */
    public void appendMessages(java.util.List<ChatMessage> page) {
        for (ChatMessage message : page) putMessage(message);
    }

    /** Takes the interlocutor's name, age and main photo from a loaded profile. */
    public void updateFrom(PhotoAlbum profile) {
        name = profile.name;
        age = profile.age;
        photoKey = profile.path;
    }

    /** Takes the interlocutor's fields and flags of another copy of this conversation. */
    public void copyFrom(Conversation other) {
        applyState(other);
        hasUnread = other.hasUnread;
        lastMessage = other.lastMessage;
        // As in addMessage, the newer of the two times wins.
        if (other.lastUpdated > lastUpdated) lastUpdated = other.lastUpdated;
        type = other.type;
    }

    public void mergeFrom(Conversation other) {
        copyFrom(other);
    }

    private static final class ByDate extends SortedList.Callback<ChatMessage> {
        @Override
        public int compare(ChatMessage a, ChatMessage b) {
            // Example: two messages dated 1000 with ids 7 and 3 sort with id 3 first, and a
            // message dated 900 comes before both.
            return a.date != b.date ? Long.compare(a.date, b.date) : Long.compare(a.id, b.id);
        }

        @Override
        public void onChanged(int position, int count) {
        }

        @Override
        public void onInserted(int position, int count) {
        }

        @Override
        public void onRemoved(int position, int count) {
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
        }

        @Override
        public boolean areContentsTheSame(ChatMessage a, ChatMessage b) {
            // Two messages count as unchanged when their read state and text match; date and
            // status are not compared.
            return a.isRead == b.isRead && (a.text == null ? b.text == null : a.text.equals(b.text));
        }

        @Override
        public boolean areItemsTheSame(ChatMessage a, ChatMessage b) {
            // Ids alone decide identity here, matching the id test in putMessage.
            return a.id == b.id;
        }
    }
}
