/*
 * Carries one event between screens, built from a getevents JSON entry, a listed user, a
 * hot-or-not card or a chat user. The event's sender is held in up to three forms at once, as
 * UserProfile, ConversationState and ProfileItem, so each screen reads the form it knows.
 */
package app.chat.model;

import org.json.JSONObject;

/** One event of getevents (like, visit, message) with the user it comes from. */
public class SaveStateRequest {
    public String tag;
    public String text;
    public UserProfile user;
    /** The event's type number (3 a message), its id, whether the like is mutual, its time. */
    public int type;
    public int messageId;
    public boolean isMatch;
    public long createdDate;
    /** 0 shows the event's own text as its time on the popup. */
    public int status;
    public boolean highlighted;
    /** A message's content: 0 text, else an image. */
    public int kind;
    /** The sender as the chats show it. */
    public ConversationState state;
    /** The sender as the search and notice lists show it. */
    public ProfileItem profile;

    public SaveStateRequest() {
    }

    /** A change to a listed user (type 11: liked, favourite), told to the other lists. */
    public SaveStateRequest(int type, ProfileItem profile) {
        this.type = type;
        this.profile = profile;
        // state is derived from profile here, so both forms describe the same user.
        state = profile.toState();
    }

    /** A hot-or-not vote (type 11) on a card's user, told to the lists as that user liked or not. */
    public SaveStateRequest(int type, PhotoAlbum album) {
        this.type = type;
        profile = new ProfileItem();
        profile.id = profile.userGuid = album.id;
        profile.imageId = album.userId;
        profile.cacheKey = album.path;
        profile.name = album.name;
        profile.age = album.age;
        // The vote is mirrored into liked, selected and flags bit 1; the favourite bit is never
        // set, so flags is 1 or 0.
        profile.liked = profile.selected = album.liked;
        profile.flags = album.liked ? 1 : 0;
        profile.photo = album.original;
        state = profile.toState();
    }

    /** An event of the given type about the user the chats show. */
    public SaveStateRequest(int type, ConversationState state) {
        this.type = type;
        this.state = state;
    }

    public SaveStateRequest(JSONObject json) {
        tag = json.optString("tag", null);
        text = json.optString("text", null);
        type = json.optInt("type");
        messageId = json.optInt("id");
        isMatch = json.optBoolean("isMutual");
        createdDate = json.optLong("date");
        // Without a "user" object, user, state and profile all stay null.
        JSONObject from = json.optJSONObject("user");
        if (from != null) {
            user = new UserProfile();
            user.parse(from);
            // parse() leaves id and photoUrl unset, so they are filled here from the same object;
            // a missing key gives null.
            user.id = from.optString("publicId", null);
            user.photoUrl = from.optString("photoUrl", null);
            user.photoKey = from.optLong("userId", 0L);
            state = new ConversationState(from);
            profile = new ProfileItem(from);
        }
    }
}
