/*
 * Holds one user's editable profile as parsed from a JSON object, with id-to-name option lists,
 * photos and the looking-for selection. The constructor reads each field with defaults and clamps
 * ages to 18 to 99; fieldToJson then turns a single field back into a property update object, and
 * the completeness checks and photo helpers read the same state.
 */
package com.dalralin.android.profile;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.model.ChatItem;

public final class ProfileData {
    public String login;
    public String aboutMe;
    public String location;
    public String birthDate;
    public int age;
    public int bodyTypeId = -1;
    /**
     * The constructor replaces this start value with the gender from JSON, or -1 when absent.
     */
    public int genderId = 2;
    public int relationshipStatusId = -1;
    public int sexualityId = -1;

    /**
     * Id-to-name maps for the option lists, filled by fillNamesFromJson.
     */
    public final SparseArray bodyTypeNames = new SparseArray<>();
    public final SparseArray genderNames = new SparseArray<>();
    public final SparseArray relationshipStatusNames = new SparseArray<>();
    public final SparseArray sexualityNames = new SparseArray<>();
    public final SparseArray lookingForNames = new SparseArray<>();
    public final SparseArray interestNames = new SparseArray<>();

    public final ArrayList photos = new ArrayList<>();
    /**
     * Chosen looking-for ids; as a set it ignores repeated ids, and its iteration order decides
     * the order fieldToJson sends.
     */
    public final HashSet lookingFor = new HashSet<>();
    public final HashSet pendingIds = new HashSet<>();
    /** The interest ids of getUserSettingsEditData ("interests"). */
    public final HashSet interests = new HashSet<>();

    /**
     * -1 only until the constructor runs, which always leaves both bounds in 18 to 99 with min not
     * above max.
     */
    public int lookingForMaxAge = -1;
    public int lookingForMinAge = -1;

    public boolean photosLoaded = false;
    public boolean detailsLoaded = false;
    public boolean summaryLoaded = false;
    public boolean loaded = false;

    /**
     * Populate a SparseArray from a JSONArray where each object has "id" and "name".
     */
    public static void fillNamesFromJson(JSONArray arr, SparseArray target) {
        // A missing id reads as 0 and a missing name as an empty string; a repeated id keeps the
        // last name.
        for (int i = 0; i < arr.length(); i++) {
            String name = arr.optJSONObject(i).optString("name");
            target.put(arr.optJSONObject(i).optInt("id"), name);
        }
    }

    public final ChatItem getPrimaryPhoto() {
        // The first photo flagged primary wins; without one the first photo is used, and an empty
        // list gives null.
        for (ChatItem p : (ArrayList<ChatItem>) photos) {
            if (p.primary) return p;
        }
        if (photos.size() > 0) {
            return (ChatItem) photos.get(0);
        }
        return null;
    }

    public final ChatItem getPhoto(int position) {
        // Out-of-range positions, negative included, give null instead of throwing.
        return position < 0 || position >= photos.size() ? null : (ChatItem) photos.get(position);
    }

    public final JSONObject fieldToJson(String field) {
        // Result shape, e.g. for age 30: {"data":{"age":30},"property":"Age"}; an unknown field
        // name yields an empty object.
        JSONObject object = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            switch (field) {
                case "aboutMe":
                    // putOpt skips null values, so a null aboutMe leaves data as an empty object.
                    object.putOpt("data", obj.putOpt("aboutMe", this.aboutMe));
                    object.putOpt("property", "AboutMe");
                    return object;
                case "age":
                    object.putOpt("data", obj.putOpt("age", this.age));
                    object.putOpt("property", "Age");
                    return object;
                case "birthDate":
                    object.putOpt("data", obj.putOpt("birthDate", this.birthDate));
                    object.putOpt("property", "BirthDate");
                    return object;
                case "body":
                    object.putOpt("data", obj.putOpt("body", this.bodyTypeId));
                    object.putOpt("property", "BodyTypeId");
                    return object;
                case "gender":
                    object.putOpt("data", obj.putOpt("gender", this.genderId));
                    object.putOpt("property", "GenderId");
                    return object;
                case "location":
                    object.putOpt("data", obj.putOpt("location", this.location));
                    object.putOpt("property", "Location");
                    return object;
                case "login":
                    object.putOpt("data", obj.putOpt("login", this.login));
                    object.putOpt("property", "Login");
                    return object;
                case "relstat":
                    object.putOpt("data", obj.putOpt("relstat", this.relationshipStatusId));
                    object.putOpt("property", "RelationshipStatusId");
                    return object;
                case "sexuality":
                    object.putOpt("data", obj.putOpt("sexuality", this.sexualityId));
                    object.putOpt("property", "SexualityID");
                    return object;
                case "lookingFor":
                    org.json.JSONArray array = new org.json.JSONArray();
                    // The array follows HashSet iteration order, so the id order is not stable.
                    Iterator iterator = this.lookingFor.iterator();
                    while (iterator.hasNext()) {
                        Integer v = (Integer) iterator.next();
                        array.put(v.intValue());
                    }
                    object.putOpt("data", obj.putOpt("lookingFor", array));
                    object.putOpt("property", "LookingFor");
                    return object;
                case "lookingForMinAge":
                    object.putOpt("data", obj.putOpt("lookingForMinAge", this.lookingForMinAge));
                    object.putOpt("property", "LookingForMinAge");
                    return object;
                case "lookingForMaxAge":
                    object.putOpt("data", obj.putOpt("lookingForMaxAge", this.lookingForMaxAge));
                    object.putOpt("property", "LookingForMaxAge");
                    return object;
                default:
                    return object;
            }
        } catch (JSONException ex) {
            // On a JSON error the partly built object is returned instead of throwing.
            ex.printStackTrace();
            return object;
        }
    }

    public final ArrayList getPhotoIds() {
        ArrayList target = new ArrayList(photos.size());
        // Primary ids are inserted at the front, e.g. photos A, B (primary), C give [B, A, C];
        // several primaries end up in reverse order ahead of the rest.
        for (int i = 0; i < photos.size(); ++i) {
            if (((ChatItem) photos.get(i)).primary) {
                target.add(0, ((ChatItem) photos.get(i)).id);
            } else {
                target.add(((ChatItem) photos.get(i)).id);
            }
        }
        return target;
    }

    public final boolean isTextComplete() {
        // Both about-me and location must hold non-whitespace text; null counts as incomplete.
        return aboutMe != null && aboutMe.trim().length() > 0 && location != null && location.trim().length() > 0;
    }

    public final boolean isComplete() {
        // Needs relationship status, body type and sexuality chosen (not -1) and at least one
        // looking-for id.
        return relationshipStatusId != -1 && bodyTypeId != -1 && sexualityId != -1 && lookingFor.size() > 0;
    }

    public ProfileData(JSONObject json) {
        // optString gives an empty string, not null, for absent keys.
        this.aboutMe = json.optString("aboutMe");
        this.birthDate = json.optString("birthDate");
        this.location = json.optString("location");
        this.login = json.optString("login");
        this.age = json.optInt("age", 18);
        this.bodyTypeId = json.optInt("body", -1);
        this.genderId = json.optInt("gender", -1);
        this.relationshipStatusId = json.optInt("relstat", -1);
        this.sexualityId = json.optInt("sexuality", -1);
        this.lookingForMaxAge = json.optInt("lookingForMaxAge", 99);
        this.lookingForMinAge = json.optInt("lookingForMinAge", 18);
        // Out-of-range bounds reset separately, e.g. min 15 and max 120 become 18 and 99.
        if (this.lookingForMinAge < 18 || this.lookingForMinAge > 99) {
            this.lookingForMinAge = 18;
        }
        if (this.lookingForMaxAge < 18 || this.lookingForMaxAge > 99) {
            this.lookingForMaxAge = 99;
        }
        // Swap the bounds when the range is inverted.
        if (this.lookingForMaxAge < this.lookingForMinAge) {
            // Clamping runs first, so the swapped pair is already in range: min 60 and max 30
            // become 30 and 60.
            int maxAge = this.lookingForMaxAge;
            this.lookingForMaxAge = this.lookingForMinAge;
            this.lookingForMinAge = maxAge;
        }
        // Ages outside 18 to 99 fall back to 18, the same value an absent key gives.
        if (this.age < 18 || this.age > 99) {
            this.age = 18;
        }
        // Set last, after every field is read; the photo, detail and summary flags stay false
        // here.
        this.loaded = true;
    }
}
