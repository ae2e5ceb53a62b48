/*
 * Builds a listed user from a server user object and keeps the derived status and flags in step
 * with online, liked and favourite. toState() hands the user on to the chat side, and copyFrom()
 * refreshes an existing row from a newer copy. setBitmap() stores the loaded thumbnail, and
 * getId() returns the same value for every item.
 */
package app.chat.model;

import android.graphics.Bitmap;

import app.di.IdProvider;

import org.json.JSONObject;

/**
 * Another user as a list shows them (search, notices): the public fields of getusers and the
 * lists of likes and visitors, and the thumbnail once loaded.
 */
public class ProfileItem implements IdProvider {
    public String id;
    public String userGuid;
    public long imageId;
    public String cacheKey;
    public String photoUrl;
    public String name;
    public int age;
    public int gender;
    public boolean online;
    public boolean liked;
    public boolean favorite;
    public int status;
    public int flags;
    public Bitmap photo;
    public boolean animated;
    public boolean selected;
    public boolean hasBadge;
    /** When it happened (a notice list's date, or when the list took an event in); a thumbnail load is running; the row asked for its thumbnail. */
    public long timestamp;
    public boolean photoLoading;
    public boolean avatarRequested;

    public ProfileItem() {
    }

    public ProfileItem(JSONObject json) {
        this.id = json.optString("publicId", json.optString("id", null));
        this.userGuid = this.id;
        // imageId carries the numeric "userId", 0 when absent; cacheKey below carries "photoId",
        // null when absent or JSON null.
        this.imageId = json.optLong("userId");
        this.cacheKey = json.isNull("photoId") ? null : json.optString("photoId", null);
        this.photoUrl = json.isNull("photoUrl") ? null : json.optString("photoUrl", null);
        this.name = json.optString("userName", "");
        this.age = json.optInt("age");
        this.gender = json.optInt("gender");
        this.online = json.optBoolean("online");
        this.liked = json.optBoolean("liked");
        this.favorite = json.optBoolean("favorite");
        // status follows the online flag, flags the like and favourite marks: a change of either
        // redraws the row.
        this.status = this.online ? 1 : 0;
        // Example: liked and favourite give 3, favourite alone gives 2, and neither gives 0.
        this.flags = (this.liked ? 1 : 0) | (this.favorite ? 2 : 0);
        // A missing date gives 0.
        this.timestamp = json.optLong("date");
    }

    /** This user as the chats and the profile screen take them. */
    public ConversationState toState() {
        // Only id, name, age, gender, online, favorite and photoUrl travel; photoKey, languages
        // and avatar stay null and isVerified stays false.
        ConversationState state = new ConversationState();
        state.id = id;
        state.name = name;
        state.age = age;
        state.gender = gender;
        state.online = online;
        state.favorite = favorite;
        state.photoUrl = photoUrl;
        return state;
    }

    /** A notice and profile row: view type 2 of the notice list. */
    @Override
    public int getId() {
        return 2;
    }

    /** Takes another copy's user fields; the thumbnail only when that copy has one. */
    public void copyFrom(ProfileItem other) {
        // timestamp, selected, animated, hasBadge and the loading marks are not copied, so a
        // refresh keeps this row's list-local state.
        this.id = other.id;
        this.userGuid = other.userGuid;
        this.imageId = other.imageId;
        this.cacheKey = other.cacheKey;
        this.photoUrl = other.photoUrl;
        this.name = other.name;
        this.age = other.age;
        this.gender = other.gender;
        this.online = other.online;
        this.liked = other.liked;
        this.favorite = other.favorite;
        this.status = other.status;
        this.flags = other.flags;
        // A copy without a thumbnail keeps the one already shown instead of blanking the row.
        if (other.photo != null) this.photo = other.photo;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.photo = bitmap;
    }
}
