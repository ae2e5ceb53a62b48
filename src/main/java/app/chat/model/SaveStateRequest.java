package app.chat.model;

import org.json.JSONObject;

/** One event of getevents (like, visit, message) with the user it comes from. */
public class SaveStateRequest {
    public String tag;
    public String text;
    public UserProfile user;

    public SaveStateRequest(JSONObject json) {
        tag = json.optString("tag", null);
        text = json.optString("text", null);
        JSONObject from = json.optJSONObject("user");
        if (from != null) {
            user = new UserProfile();
            user.parse(from);
            user.id = from.optString("publicId", null);
            user.photoUrl = from.optString("photoUrl", null);
            user.photoKey = from.optLong("userId", 0L);
        }
    }
}
