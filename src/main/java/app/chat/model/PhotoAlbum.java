/*
 * Turns one server user object into a card holding its photo paths, profile text and search
 * wishes. The constructor does all the parsing, and the Bitmap fields stay null until something
 * else loads them.
 */
package app.chat.model;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One hot-or-not card: another user of matchOrNot with the photos it shows once loaded.
 */
public final class PhotoAlbum {
    public String id;
    public String userGuid;
    public long userId;
    public String path;
    public String[] thumbPaths;
    public Bitmap original;
    public Bitmap[] thumbnails;
    public String name;
    public int age;
    public String description;
    public String distance;
    public String memberSince;
    public int lookingForFlags;
    public int minAge;
    public int maxAge;
    public boolean liked;
    public boolean eligible = true;

    public PhotoAlbum(JSONObject json) {
        this.id = json.optString("publicId", json.optString("id", null));
        this.userGuid = this.id;
        this.userId = json.optLong("userId");
        this.path = json.isNull("photoId") ? null : json.optString("photoId", null);
        JSONArray photos = json.optJSONArray("photos");
        // With no "photos" array there are zero paths, so thumbnails below is empty too; each path
        // is its array entry as text.
        this.thumbPaths = new String[photos == null ? 0 : photos.length()];
        for (int i = 0; i < this.thumbPaths.length; i++) {
            this.thumbPaths[i] = photos.optString(i);
        }
        this.thumbnails = new Bitmap[this.thumbPaths.length];
        this.name = json.optString("userName", "");
        this.age = json.optInt("age");
        this.description = json.isNull("aboutMe") ? null : json.optString("aboutMe", null);
        // A missing distance reads as 0, so the text is "0 km"; 12 gives "12 km".
        this.distance = json.optLong("distance") + " km";
        // memberSince holds the country's name, empty when absent.
        this.memberSince = json.optString("countryName", "");
        // Bit 8 looks for men, bit 4 for women.
        this.lookingForFlags = (json.optBoolean("lookingForMale") ? 8 : 0) | (json.optBoolean("lookingForFemale") ? 4 : 0);
        this.minAge = json.optInt("minAgeLooking");
        this.maxAge = json.optInt("maxAgeLooking");
        this.liked = json.optBoolean("liked");
    }
}
