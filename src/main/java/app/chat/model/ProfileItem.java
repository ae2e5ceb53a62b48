package app.chat.model;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * Another user as a list shows them (search, notices): the public fields of getusers and the
 * lists of likes and visitors, and the thumbnail once loaded.
 */
public class ProfileItem {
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

    public ProfileItem() {
    }

    public ProfileItem(JSONObject json) {
        this.id = json.optString("publicId", json.optString("id", null));
        this.userGuid = this.id;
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
        this.flags = (this.liked ? 1 : 0) | (this.favorite ? 2 : 0);
    }

    public final void setBitmap(Bitmap bitmap) {
        this.photo = bitmap;
    }
}
