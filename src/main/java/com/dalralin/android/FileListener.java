/*
 * A callback for picked or captured images. The list form's default passes each item to the
 * single-item hook, so a listener may override either one.
 */
package com.dalralin.android;

import android.net.Uri;

import java.util.List;

/**
 * Receives files picked from the gallery or taken with the camera: a screen takes them one by one
 * or as a list, whichever it overrides.
 */
public interface FileListener {
    default void onFileReceived(Uri uri) {
    }

    default void onFilesReceived(List<? extends Uri> uris) {
        for (Uri uri : uris) onFileReceived(uri);
    }

    void onError();
}
