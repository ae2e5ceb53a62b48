/*
 * Context-available listener for a Hilt_FullscreenPhotoActivity that only sets the activity's
 * injected flag from false to true. The flag check turns every later callback into a no-op.
 */
package com.dalralin.android.profile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Injection of the full screen photo activity once its context is there; it runs once, and the
 * activity has no injected fields to fill.
 */
public final class ActivityContextListener implements OnContextAvailableListener {
    public final Hilt_FullscreenPhotoActivity activity;

    public ActivityContextListener(Hilt_FullscreenPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!activity.injected) {
            activity.injected = true;
        }
    }
}
