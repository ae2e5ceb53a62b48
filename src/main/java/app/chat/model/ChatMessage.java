/*
 * Holds one message that is either built locally, starting as outgoing with the current time, or
 * parsed from a server JSON object; mergeFrom later copies the server's view onto the local
 * object.
 */
package app.chat.model;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * One chat message, keyed to its conversation by the interlocutor's public id. status: 11 failed,
 * 12 sending, 14 accepted by the server. type: 1 text, 2 photo.
 */
public class ChatMessage {
    public long id;
    public String interlocutorId;
    public String text;
    public String path;
    public Bitmap bitmap;
    public int type = 1;
    /**
     * The defaults of text type and status 14 hold for the no-argument and JSON constructors; the
     * JSON one never sets status.
     */
    public int status = 14;
    public boolean isOutgoing;
    public boolean isRead;
    public boolean isFailed;
    public long date;
    public long sentAt;

    public ChatMessage() {
    }

    /** A message written here, not yet sent. */
    public ChatMessage(long id, String interlocutorId, String text, int status) {
        this.id = id;
        this.interlocutorId = interlocutorId;
        this.text = text;
        this.status = status;
        this.isOutgoing = true;
        this.date = System.currentTimeMillis();
    }

    /** A photo written here: the text holds the image data, the bitmap its preview. */
    public ChatMessage(long id, String interlocutorId, String text, Bitmap bitmap, int status) {
        this(id, interlocutorId, text, status);
        this.bitmap = bitmap;
        // A null bitmap keeps type 1, so hasMedia then reports false.
        if (bitmap != null) type = 2;
    }

    /** A message from the server: id, userId (the interlocutor), isOut, text, type, path, date, isRead, isHidden (held, not delivered: isFailed). */
    public ChatMessage(JSONObject json) {
        id = json.optLong("id");
        // optString with a null fallback returns null when userId is missing.
        interlocutorId = json.optString("userId", null);
        // The isNull guards keep a JSON null from being read by optString as the four-letter text
        // "null".
        text = json.isNull("text") ? null : json.optString("text");
        path = json.isNull("path") ? null : json.optString("path");
        type = json.optInt("type", 1);
        isOutgoing = json.optBoolean("isOut");
        isRead = json.optBoolean("isRead");
        isFailed = json.optBoolean("isHidden");
        date = json.optLong("date");
    }

    public String getConversationId() {
        return interlocutorId;
    }

    public void setConversationId(String conversationId) {
        interlocutorId = conversationId;
    }

    public String getBody() {
        return text;
    }

    public boolean getUnread() {
        // Outgoing messages never count as unread, whatever isRead says.
        return !isOutgoing && !isRead;
    }

    public boolean hasMedia() {
        return type == 2 || bitmap != null;
    }

    /** Takes the server's id, date, read and held flags and media of the same message. */
    public void mergeFrom(ChatMessage other) {
        // Text, bitmap, status and isOutgoing stay local, and a null interlocutorId from the
        // server keeps the current one.
        id = other.id;
        date = other.date;
        isRead = other.isRead;
        isFailed = other.isFailed;
        path = other.path;
        type = other.type;
        if (other.interlocutorId != null) interlocutorId = other.interlocutorId;
    }
}
