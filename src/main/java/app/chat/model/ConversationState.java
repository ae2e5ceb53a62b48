/*
 * Holds one user as the chat screens use it. It is filled from a server user object by parse() or
 * merged from another instance by applyState(). parse() overwrites every field it reads, with
 * null, 0 or false when a key is missing. applyState() keeps any of its own fields the other
 * instance leaves unset. One id field backs both the user-id and the public-id accessors.
 */
package app.chat.model;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * A user as lists and chats show them, read from the server's user object ("id"/"publicId",
 * "userName", "age", "gender", "online", "favorite", "mainLang", "photoUrl", "photoKey"). The public
 * id is also the key of the user's conversation.
 */
public class ConversationState {
    public String id;
    public String name;
    public int age;
    public int gender;
    public boolean online;
    public boolean favorite;
    public boolean hasBadge;
    public boolean isVerified;
    public String[] languages;
    public String photoUrl;
    public String photoKey;
    public Bitmap avatar;

    public ConversationState() {
    }

    public ConversationState(JSONObject json) {
        parse(json);
    }

    public void parse(JSONObject json) {
        // publicId wins over id; with neither key present, id ends null.
        id = json.optString("publicId", json.optString("id", null));
        name = json.isNull("userName") ? null : json.optString("userName");
        age = json.optInt("age");
        gender = json.optInt("gender");
        online = json.optBoolean("online");
        favorite = json.optBoolean("favorite");
        isVerified = json.optBoolean("isVerified");
        String lang = json.isNull("mainLang") ? "" : json.optString("mainLang");
        // A missing, JSON-null or empty mainLang gives null, never an empty array; "en" gives
        // {"en"}.
        languages = lang.isEmpty() ? null : new String[]{lang};
        photoUrl = json.isNull("photoUrl") ? null : json.optString("photoUrl");
        photoKey = json.isNull("photoKey") ? null : json.optString("photoKey");
    }

    public String getUserId() {
        return id;
    }

    public void setUserId(String userId) {
        id = userId;
    }

    public String getPublicId() {
        return id;
    }

    public void setPublicId(String publicId) {
        id = publicId;
    }

    /** Takes over the fields of another state that are known there. */
    public void applyState(ConversationState state) {
        // Example: merging a state whose age is 0 and name is null keeps this age of 30 and this
        // name. The three booleans below are always copied, so online true becomes false when the
        // other state says false.
        if (state.id != null) id = state.id;
        if (state.name != null) name = state.name;
        if (state.age != 0) age = state.age;
        if (state.gender != 0) gender = state.gender;
        if (state.photoUrl != null) photoUrl = state.photoUrl;
        if (state.photoKey != null) photoKey = state.photoKey;
        if (state.avatar != null) avatar = state.avatar;
        if (state.languages != null) languages = state.languages;
        online = state.online;
        favorite = state.favorite;
        isVerified = state.isVerified;
    }
}
