/*
 * Makes a blocking request for the user's profile JSON, then loads each listed photo id at full
 * size, one after another. The two arrays go to the callback from the thread that runs run().
 */
package com.dalralin.android.profile;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dalralin.android.CuApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.account.HttpRequest;
import app.account.ImageLoader;
import app.text.CommonHelpers;
import callbacks.FragmentCallback;
import loading.CancellableThread;

/**
 * Loads the photos of one user: the profile (getprofile) names them, each is read in full size.
 * A cancelled thread reports nothing.
 */
public final class PhotoLoadThread extends CancellableThread {
    public final String userGuid;
    public final FragmentCallback callback;

    public PhotoLoadThread(String userGuid, FragmentCallback callback) {
        this.userGuid = userGuid;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = new HttpRequest(CommonHelpers.appendTwoStrings(new StringBuilder("https://"),
                    CuApplication.customDomainMobile, "/Data.svc/getprofile?id=") + Uri.encode(userGuid));
            request.logTag = "getprofile";
            JSONObject profile = new JSONObject(request.execute().text());
            // optLong gives 0 when userId is missing, and the photos are then loaded for owner 0.
            long ownerId = profile.optLong("userId");
            JSONArray photos = profile.optJSONArray("photos");
            // A missing or non-array photos entry gives zero photos, and the callback still
            // receives two empty arrays.
            int count = photos == null ? 0 : photos.length();
            String[] ids = new String[count];
            Bitmap[] bitmaps = new Bitmap[count];
            for (int i = 0; i < count; i++) {
                // Cancellation is checked before each photo, so a cancel takes effect at the next
                // download, not in the middle of one.
                if (cancelled) return;
                ids[i] = photos.getString(i);
                bitmaps[i] = ImageLoader.loadOriginalJpg(ownerId, ids[i]);
            }
            if (!cancelled) callback.onPhotosLoaded(bitmaps, ids);
        } catch (IOException | JSONException e) {
            if (!cancelled) callback.onLoadFailed();
        }
    }
}
