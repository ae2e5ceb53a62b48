/*
 * Loads one slice of the edit-profile data on a background task, fetching it through
 * ProfileEditApi and writing it into a shared ProfileData before telling the owner's
 * profileListener. Kinds 0, 1 and 2 share one shape: a network IOException reports
 * onLoadingFinished unless the task was cancelled, a cancellation after a successful fetch ends
 * silently, and otherwise the parsed data is stored and a callback specific to the kind fires.
 * Kind 1 also installs the single-thread executor that ProfileQueueWorker submits image work to.
 * The loaded flags on ProfileData record which slices have arrived.
 */
package com.dalralin.android.profile;

import app.valvabex.MultiCallbackHandler;
import app.chat.model.ChatItem;
import profile.ProfileBinding;
import app.search.BackgroundTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

// kind: 0 = option lists, 1 = photos, 2 = looking-for and interests, otherwise = conversation state
public final class ProfileDataLoadTask extends BackgroundTask {
    /**
     * Declared as Object and cast back to ProfileData in each branch that uses it.
     */
    public final Object target;
    /**
     * Its profileListener, cast to ProfileEventForwarder, receives every outcome callback and is
     * read again at each use rather than kept.
     */
    public final Object owner;
    public final int kind;

    public ProfileDataLoadTask(ProfileBinding owner, ProfileData target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        // Kinds other than 0, 1 and 2 match no case, so run() returns without fetching or calling
        // back.
        switch (kind) {
            case 0: {
                JSONObject json = null;
                try {
                    json = com.bumptech.glide.ProfileEditApi.fetchRefData();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!cancelled) {
                        ProfileEventForwarder callbacks = (ProfileEventForwarder)((ProfileBinding)owner).profileListener;
                        callbacks.onLoadingFinished();
                    }
                    return;
                }
                if (cancelled) return;
                // A null body after a successful request leads to onRefresh instead of an error,
                // and nothing is written to target.
                if (json == null) {
                    ProfileEventForwarder callbacks = (ProfileEventForwarder)((ProfileBinding)owner).profileListener;
                    callbacks.onRefresh();
                    return;
                }
                ProfileData target = (ProfileData) this.target;
                JSONArray optJSONArray;
                // Each key is optional: optJSONArray returns null for a missing or non-array
                // value, which leaves that name list as it was without stopping the other keys.
                if ((optJSONArray = json.optJSONArray("body")) != null) {
                    ProfileData.fillNamesFromJson(
                            optJSONArray,
                            target.bodyTypeNames
                    );
                }
                if ((optJSONArray = json.optJSONArray("sexuality")) != null) {
                    ProfileData.fillNamesFromJson(
                            optJSONArray,
                            target.sexualityNames
                    );
                }
                if ((optJSONArray = json.optJSONArray("inter")) != null) {
                    ProfileData.fillNamesFromJson(
                            optJSONArray,
                            target.interestNames
                    );
                }
                if ((optJSONArray = json.optJSONArray("look")) != null) {
                    ProfileData.fillNamesFromJson(
                            optJSONArray,
                            target.lookingForNames
                    );
                }
                if ((optJSONArray = json.optJSONArray("genders")) != null) {
                    ProfileData.fillNamesFromJson(
                        optJSONArray,
                        target.genderNames
                    );
                }
                if ((optJSONArray = json.optJSONArray("relstat")) != null) {
                    ProfileData.fillNamesFromJson(
                        optJSONArray,
                        target.relationshipStatusNames
                    );
                }
                // Set after all present lists are filled and before the listener is called, so a
                // listener checking the flag in onDataChanged finds it true.
                target.summaryLoaded = true;
                ProfileEventForwarder callbacks = (ProfileEventForwarder) ((ProfileBinding) owner).profileListener;
                callbacks.onDataChanged();
                return;
            }
            case 1: {
                JSONArray result = null;
                try {
                    result = com.bumptech.glide.ProfileEditApi.fetchPhotos();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!cancelled) {
                        ProfileEventForwarder callbacks = (ProfileEventForwarder)((ProfileBinding)owner).profileListener;
                        callbacks.onLoadingFinished();
                    }
                    return;
                }
                if (cancelled) return;
                // A null array skips parsing and the executor setup but still reaches onSaved
                // below.
                if (result != null) {
                    ProfileData target = (ProfileData) this.target;
                    // Entries that are not objects are skipped; an object with no "file" key gets
                    // an empty url, since optString defaults to "".
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.optJSONObject(i);
                        if (obj != null) {
                            String url = obj.optString("file");
                            ChatItem photo = new ChatItem();
                            photo.avatar = false;
                            photo.loading = false;
                            photo.url = url;
                            boolean isAvatar = obj.optBoolean("isAvatar", false);
                            // Photos are added to whatever the list already holds; nothing in this
                            // branch clears it first.
                            ArrayList photos = target.photos;
                            // The avatar always goes first
                            if (isAvatar) {
                                photo.avatar = true;
                                // Inserting at index 0 puts the last avatar of the response at the
                                // front: for a, avatar B, c the list grows [a], then [B, a], then
                                // [B, a, c], and a later avatar would take B's place at the front.
                                photos.add(0, photo);
                            } else {
                                photo.avatar = false;
                                photos.add(photo);
                            }
                        }
                    }
                    // The next line replaces the owner's imageLoadExecutor with a new
                    // single-thread executor, so work that ProfileQueueWorker submits to it runs
                    // one task at a time.
                    target.photosLoaded = true;
                    ((ProfileBinding) owner).imageLoadExecutor = Executors.newSingleThreadExecutor();
                }
                ProfileEventForwarder callbacks = (ProfileEventForwarder) ((ProfileBinding)owner).profileListener;
                callbacks.onSaved();
                return;
            }
            case 2: {
                JSONObject json = null;
                try {
                    json = com.bumptech.glide.ProfileEditApi.fetchUserSettingsEditData();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!cancelled) {
                        ProfileEventForwarder callbacks = (ProfileEventForwarder) ((ProfileBinding) owner).profileListener;
                        if (callbacks != null) {
                            callbacks.onLoadingFinished();
                        }
                    }
                    return;
                }
                if (cancelled) return;
                // Unlike kinds 0 and 1, this kind checks for a missing listener and returns before
                // touching target, so no data is written when no listener is set.
                if ((ProfileEventForwarder) ((ProfileBinding) owner).profileListener == null) {
                    return;
                }
                if (json != null) {
                    ProfileData target = (ProfileData) this.target;
                    JSONArray optJSONArray;
                    if ((optJSONArray = json.optJSONArray("lookingFor")) != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            // optInt yields 0 for an entry that is not a number, so such an entry
                            // is added as 0 instead of being skipped.
                            target.lookingFor.add(optJSONArray.optInt(i));
                        }
                    }
                    if ((optJSONArray = json.optJSONArray("interests")) != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            target.interests.add(optJSONArray.optInt(i));
                        }
                    }
                    // detailsLoaded stays false when json is null, but onLoadingStarted is still
                    // called below.
                    target.detailsLoaded = true;
                }
                ProfileEventForwarder callbacks = (ProfileEventForwarder) ((ProfileBinding) owner).profileListener;
                callbacks.onLoadingStarted();
                return;
            }
            // Kind 3 (another user's info) stands in ProfileDataLoadTaskLibraryParts.
        }
    }
}
