/*
 * Holds the signed-in user's own profile. parse() reads the server object and merges its
 * frontendData into attributes, and serialize() wraps attributes back up as a request body.
 * loadBitmapSync() fetches the avatar into photo. attributes is the one piece of state that
 * outlives a parse, because later parses add to it instead of replacing it.
 */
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
    /** The account's e-mail and whether it has been confirmed (the e-mail screen, the verify banner). */
    public String email = "";
    public boolean isEmailConfirmed;
    public int status;
    public int age;
    public int regMethod;
    /** The user's gender and about text ("gender", "aboutMe"), which the own profile screen shows. */
    public int gender;
    public String aboutText;
    public String id;
    public String photoUrl;
    public long photoKey;
    public android.graphics.Bitmap photo;
    /** The ISO code of the user's country ("countryCode"); the shop offers its country-bound items by it. */
    public String countryCode;
    /** The frontend data the app keeps in the profile for itself (e.g. "bonusManager"). */
    public final java.util.HashMap<String, Object> attributes = new java.util.HashMap<>();

    public void parse(JSONObject json) {
        // userId holds the e-mail address; with no "email" key it is null, while email below falls
        // back to an empty string.
        userId = json.optString("email", null);
        profileId = json.optString("publicId", null);
        displayName = json.optString("userName", null);
        language = json.optString("language", null);
        email = json.optString("email", "");
        isEmailConfirmed = json.optBoolean("emailConfirmed");
        status = json.optInt("status", 0);
        age = json.optInt("age", 0);
        gender = json.optInt("gender", 0);
        aboutText = json.optString("aboutMe", null);
        // The user's own id ("userId"), under which the server files the user's photos.
        photoKey = json.optLong("userId", 0L);
        JSONObject frontendData = json.optJSONObject("frontendData");
        if (frontendData != null) {
            // Keys are only added or overwritten, never removed, so a key the server drops stays
            // until the instance is replaced.
            for (java.util.Iterator<String> keys = frontendData.keys(); keys.hasNext(); ) {
                String key = keys.next();
                attributes.put(key, frontendData.opt(key));
            }
        }
        countryCode = json.optString("countryCode", null);
    }

    public String getUserId() {
        return userId;
    }

    public String getLanguage() {
        return language;
    }

    /** The saveprofile request that stores the frontend data: {"data": {key: value}}. */
    public JSONObject serialize() {
        try {
            // Example: attributes {"bonusManager": x} gives {"data": {"bonusManager": x}}. On a
            // JSONException an empty object is returned, with no "data" key.
            return new JSONObject().put("data", new JSONObject(attributes));
        } catch (org.json.JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Loads the photo at photoUrl on the calling thread (EventsStat's event thumbnails); a failed
     * load leaves photo null.
     */
    public void loadBitmapSync() {
        // With no URL any earlier photo stays in place, unlike a failed load, which clears it.
        if (photoUrl == null) {
            return;
        }
        try {
            photo = app.account.ImageLoader.fetchBitmap(photoUrl, "image_thumb");
        } catch (java.io.IOException e) {
            // Only IOException is caught; any other exception reaches the caller.
            photo = null;
        }
    }
}
