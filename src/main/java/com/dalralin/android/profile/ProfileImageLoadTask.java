/*
 * Downloads the full image for one photo in ProfileData and reports the result through the owner's
 * profileListener as onValueChanged(index, success). The photo's loading flag is true only while
 * the download runs, and a null bitmap or a cancelled task ends without any callback.
 */
package com.dalralin.android.profile;

import app.chat.model.ChatItem;
import app.account.ImageLoader;
import profile.ProfileBinding;
import app.search.BackgroundTask;

import android.graphics.Bitmap;

import java.io.IOException;

public final class ProfileImageLoadTask extends BackgroundTask {
    public final ProfileBinding owner;
    public final ProfileData cache;
    public final int index;
    public final long mediaId;

    public ProfileImageLoadTask(ProfileBinding owner, ProfileData cache, int index, long mediaId) {
        this.owner = owner;
        this.cache = cache;
        this.index = index;
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        ChatItem photo = cache.getPhoto(index);
        // An index with no photo ends the task with no callback and no change to any flag.
        if (photo == null) return;
        photo.loading = true;
        String url = photo.url;
        try {
            Bitmap bmp = ImageLoader.loadOriginalJpg(mediaId, url);
            photo.loading = false;
            if (bmp == null || cancelled) return;
            photo.bitmap = bmp;
            ((ProfileEventForwarder)owner.profileListener).onValueChanged(index, true);
        } catch (IOException e) {
            // A failed download clears the loading flag and reports false for this index.
            photo.loading = false;
            ((ProfileEventForwarder)owner.profileListener).onValueChanged(index, false);
            e.printStackTrace();
        }
    }
}
