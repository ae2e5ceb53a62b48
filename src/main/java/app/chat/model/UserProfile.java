package app.chat.model;

import org.json.JSONObject;

/**
 * The signed-in user's profile as the server sends it (getmyprofile), plus what registration
 * collects (age, method).
 */
public class UserProfile {
    public String userId;
    public String profileId;
    public String displayName;
    public String language;
    public int status;
    public int age;
    public int regMethod;
    public String id;
    public String photoUrl;
    public long photoKey;
    public android.graphics.Bitmap photo;

    public void parse(JSONObject json) {
        userId = json.optString("email", null);
        profileId = json.optString("publicId", null);
        displayName = json.optString("userName", null);
        language = json.optString("language", null);
        status = json.optInt("status", 0);
        age = json.optInt("age", 0);
    }

    public String getUserId() {
        return userId;
    }

    public String getLanguage() {
        return language;
    }
}
