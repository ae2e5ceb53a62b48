package com.dalralin.android;

import android.net.Uri;

/**
 * Receives a file picked from the gallery or taken with the camera.
 */
public interface FileListener {
    void onFileReceived(Uri uri);

    void onError();
}
