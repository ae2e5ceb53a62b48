/*
 * Loads one photo of a PhotoAlbum, found by its path at index, into the album's bitmap array and
 * reports through ImageCallback.onLoaded(index, success). A slot that already holds a bitmap is
 * skipped without a callback, as are a null download and a cancelled task.
 */
package com.dalralin.android.profile;

import android.graphics.Bitmap;

import app.chat.model.PhotoAlbum;
import app.photos.ImageCallback;
import app.account.ImageLoader;
import app.search.BackgroundTask;

import java.io.IOException;

public final class ProfilePhotoLoadTask extends BackgroundTask {

    public final PhotoAlbum photoAlbum;
    public final int index;
    public final ImageCallback callback;

    public ProfilePhotoLoadTask(PhotoAlbum photoAlbum, int index, ImageCallback callback) {
        this.photoAlbum = photoAlbum;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void run() {
        // index must be valid for both paths and bitmaps, since each array is read directly.
        String url = photoAlbum.paths[index];
        if (photoAlbum.bitmaps[index] != null) return;
        try {
            Bitmap bmp = ImageLoader.loadOriginalJpg(photoAlbum.albumId, url);
            if (bmp == null || cancelled) return;
            photoAlbum.bitmaps[index] = bmp;
            callback.onLoaded(index, true);
        } catch (IOException e) {
            callback.onLoaded(index, false);
            e.printStackTrace();
        }
    }
}
